/*
 * Fills a popup list with status entries, showing each entry's name and value. The row whose name
 * equals the status string given to updatelist is drawn in blue, and every other row uses the dark
 * colours. The caller passes the list and the current status together, and getView reuses rows
 * through a cached ViewHolder.
 */
package com.example.lycgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.ShenqingStatusEntity;

import java.util.List;

public class ShenqingPopAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<ShenqingStatusEntity> list;
	private String status;

	public ShenqingPopAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Both values must be non-null before rows are drawn. getCount reads list.size(), and getView
	 * calls status.equals.
	 */
	public void updatelist(List<ShenqingStatusEntity> test_list, String status) {
		this.list = test_list;
		this.status = status;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_shenqing_pop_item, null);
			holder.sheniqng_pop_item_name = (TextView) convertView.findViewById(R.id.sheniqng_pop_item_name);
			holder.sheniqng_pop_item_info=(TextView) convertView.findViewById(R.id.sheniqng_pop_item_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShenqingStatusEntity entity = list.get(position);
		// The match is a case-sensitive string compare. For example, a status of "A" highlights
		// only the row named exactly "A". Both branches set the colours because a recycled row
		// would otherwise keep the highlight.
		if(status.equals(entity.getName()))
		{
			holder.sheniqng_pop_item_name.setTextColor(context.getResources().getColor(R.color.blue));
			holder.sheniqng_pop_item_info.setTextColor(context.getResources().getColor(R.color.blue));
		}else
		{
			holder.sheniqng_pop_item_name.setTextColor(context.getResources().getColor(R.color.dark_shen));
			holder.sheniqng_pop_item_info.setTextColor(context.getResources().getColor(R.color.dark_middle));
		}
		holder.sheniqng_pop_item_name.setText(entity.getName());
		holder.sheniqng_pop_item_info.setText(entity.getValues());
		return convertView;
	}

	static class ViewHolder {
		TextView sheniqng_pop_item_name;
		TextView sheniqng_pop_item_info;
	}
}
