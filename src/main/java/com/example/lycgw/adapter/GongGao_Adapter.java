/*
 * Shows notices in a list. updatelist hands over the notices, and getView fills each recycled row
 * with the title and the date text from StringHelper.formatDate. Each row caches its text views in
 * a holder stored in its tag.
 */
package com.example.lycgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.GonggaoEntity;
import com.example.lycgw.utils.StringHelper;

import java.util.List;

/**
 * Notice list: title and publishing date of each notice.
 */
public class GongGao_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until updatelist runs, and getCount reads it, so the owner must call updatelist before
	 * the list is attached; it is kept by reference.
	 */
	private List<GonggaoEntity> list;

	public GongGao_Adapter(Context context) {
		this.context = context;
	}

	public void updatelist(List<GonggaoEntity> test_list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and looked up; a recycled row reuses its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_gonggao_item, null);
			holder.gonggao_item_info = (TextView) convertView.findViewById(R.id.gonggao_item_info);
			holder.gonggao_item_time = (TextView) convertView.findViewById(R.id.gonggao_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GonggaoEntity entity = list.get(position);
		holder.gonggao_item_info.setText(entity.getCmsTitle());
		// createAt is a time in milliseconds, like the applications' createAt
		holder.gonggao_item_time.setText(StringHelper.formatDate(entity.getCreateAt()));
		return convertView;
	}

	static class ViewHolder {
		TextView gonggao_item_info, gonggao_item_time;
	}
}
