/*
 * Shows one row per name/value entry of the list given to updatelist, and reuses inflated rows
 * through a cached holder. The list must be set with updatelist before the view first asks for its
 * count.
 */
package com.example.lycgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.PeizhicanshuEntity;

import java.util.List;

/**
 * One group of a car's configuration, each cell a label and its value; the blank pair that
 * JsonJiexi adds to close a group shows as an empty cell.
 */
public class PeizhiCanshu_Adapter extends BaseAdapter {
	private Context context;
	private List<PeizhicanshuEntity> list;

	public PeizhiCanshu_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and does not notify the view, so a list already on
	 * screen refreshes only after the caller calls notifyDataSetChanged.
	 */
	public void updatelist(List<PeizhicanshuEntity> test_list) {
		this.list = test_list;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if updatelist has not run yet.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_pzcs_item, null);
			holder.pzcs_item_name = (TextView) convertView.findViewById(R.id.pzcs_item_name);
			holder.pzcs_item_value = (TextView) convertView.findViewById(R.id.pzcs_item_value);
			// Storing the holder in the tag lets recycled rows skip both findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PeizhicanshuEntity entity = list.get(position);
		holder.pzcs_item_name.setText(entity.getName());
		holder.pzcs_item_value.setText(entity.getValue());
		return convertView;
	}

	static class ViewHolder {
		TextView pzcs_item_name, pzcs_item_value;
	}
}
