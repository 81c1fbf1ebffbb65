/*
 * Shows down-payment options as selectable chips using list_shoufu_item, with the text being the
 * amount followed by "元". The public selectIndex marks the chosen position, which gets an orange
 * background and white text, while the other positions stay dark. The caller sets the data with
 * updatelist and changes selectIndex, and the new selection shows only once the rows are rebound.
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
import com.example.lycgw.entity.ShoufuEntity;

import java.util.List;

public class Shoufu_Adapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<ShoufuEntity> list;
	/**
	 * Starts at 0, so the first option is highlighted until the caller changes it. A value outside
	 * the list's range leaves every row unselected.
	 */
	public int selectIndex=0;

	public Shoufu_Adapter(Context context) {
		this.context = context;
	}

	public void updatelist(List<ShoufuEntity> test_list) {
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
		final ShoufuEntity entity = list.get(position);
		// Both branches set the background and the text colour, because a recycled row may still
		// carry the highlight from another position.
		if(selectIndex==position)
		{
			holder.tabhost.setBackground(context.getResources().getDrawable(R.drawable.circle_orange_login));
			holder.city_item_name.setTextColor(context.getResources().getColor(R.color.white));
		}else
		{
			holder.tabhost.setBackground(context.getResources().getDrawable(R.drawable.circle_dark_dark));
			holder.city_item_name.setTextColor(context.getResources().getColor(R.color.dark_shen));
		}
		
		// The amount is concatenated as it is. For example, a first payment of "30000" shows as
		// "30000元".
		holder.city_item_name.setText(entity.getFirstPay()+"元");

		return convertView;

	}

	static class ViewHolder {
		ImageView listcx_item_image;
		TextView message_data;
		TextView city_item_name;
		LinearLayout tabhost;
	}
}
