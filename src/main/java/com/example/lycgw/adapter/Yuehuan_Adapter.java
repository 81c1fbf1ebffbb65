/*
 * Shows repayment-period options as selectable chips, reusing the list_shoufu_item layout. Each
 * chip reads as the period count followed by "期". The public selectIndex chooses the highlighted
 * position, which gets an orange background and white text, and the other positions stay dark. The
 * caller sets the data with updatelist and updates selectIndex, and the highlight moves only when
 * the rows are bound again.
 */
package com.example.lycgw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.YuehuanEntity;

import java.util.List;

public class Yuehuan_Adapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<YuehuanEntity> list;
	/**
	 * The default of 0 highlights the first option. Setting it to a position the list lacks leaves
	 * every chip unhighlighted.
	 */
	public int selectIndex=0;

	public Yuehuan_Adapter(Context context) {
		this.context = context;
	}

	public void updatelist(List<YuehuanEntity> test_list) {
		this.list = test_list;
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
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_shoufu_item, null);
			holder.city_item_name = (TextView) convertView.findViewById(R.id.shoufu_item_name);
			holder.tabhost=(LinearLayout)convertView.findViewById(R.id.tabhost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YuehuanEntity entity = list.get(position);
		// Both branches set the background and the text colour, so a recycled chip does not keep
		// the state of the position it showed before.
		if(selectIndex==position)
		{
			holder.tabhost.setBackground(context.getResources().getDrawable(R.drawable.circle_orange_login));
			holder.city_item_name.setTextColor(context.getResources().getColor(R.color.white));
		}else
		{
			holder.tabhost.setBackground(context.getResources().getDrawable(R.drawable.circle_dark_dark));
			holder.city_item_name.setTextColor(context.getResources().getColor(R.color.dark_shen));
		}
		
		// For example, 24 periods is shown as "24期".
		holder.city_item_name.setText(entity.getPeriods()+"期");

		return convertView;

	}

	static class ViewHolder {
		ImageView listcx_item_image;
		TextView message_data;
		TextView city_item_name;
		LinearLayout tabhost;
	}
}
