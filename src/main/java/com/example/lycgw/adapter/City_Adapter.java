package com.example.lycgw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lycgw.R;

/**
 * Province/city/district list with one highlighted row; updatelist must be called before the list
 * is shown.
 */
public class City_Adapter extends AllPopListAdapter {
	/**
	 * Row 0 is the default choice; the owner sets it on a click and redraws the list.
	 */
	public int selectIndex = 0;

	public City_Adapter(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView name = (TextView) convertView.findViewById(R.id.city_item_name);
		// Both branches set the colour, since rows are recycled
		if (selectIndex == position) {
			name.setTextColor(convertView.getResources().getColor(R.color.orange));
		} else {
			name.setTextColor(convertView.getResources().getColor(R.color.dark_shen));
		}
		return convertView;
	}
}
