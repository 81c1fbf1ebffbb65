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
 * Text list of the repayment-ability popup; a row shows the choice name.
 */
public class BaseAllAdapter extends BaseAdapter {
	private Context context;
	private List<CityEntity> list;

	public BaseAllAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.text, null);
			holder.textviews = (TextView) convertView.findViewById(R.id.textviews);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textviews.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView textviews;
	}
}
