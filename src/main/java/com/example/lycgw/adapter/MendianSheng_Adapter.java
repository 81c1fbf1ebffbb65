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
 * Province list of the store screen; a row opens that province's stores.
 */
public class MendianSheng_Adapter extends BaseAdapter {
	private Context context;
	private List<CityEntity> list;

	public MendianSheng_Adapter(Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_mendiansheng_item, null);
			holder.city_item_name = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.city_item_name.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView city_item_name;
	}
}
