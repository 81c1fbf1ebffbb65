package com.example.lycgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.CityEntity;

import java.util.List;

/**
 * Province/city/district list with one highlighted row; updatelist must be called before the list
 * is shown.
 */
public class City_Adapter extends BaseAdapter {
	private Context context;
	private List<CityEntity> list;
	/**
	 * Row 0 is the default choice; the owner sets it on a click and redraws the list.
	 */
	public int selectIndex = 0;

	public City_Adapter(Context context) {
		this.context = context;
	}

	public void updatelist(List<CityEntity> test_list) {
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_city_item, null);
			holder.city_item_name = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.city_item_name.setText(list.get(position).getName());
		// Both branches set the colour, since rows are recycled
		if (selectIndex == position) {
			holder.city_item_name.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			holder.city_item_name.setTextColor(context.getResources().getColor(R.color.dark_shen));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView city_item_name;
	}
}
