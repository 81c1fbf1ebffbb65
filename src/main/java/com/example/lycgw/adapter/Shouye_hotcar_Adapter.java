/*
 * Fills a grid of popular cars using gride_hotcar_item. Each cell shows the car image, the car
 * name, the monthly payment, the number of periods and the monthly sales count. The caller
 * supplies the data with updatelist. getView reuses cells through a ViewHolder kept in the view
 * tag and starts an image load on each bind.
 */
package com.example.lycgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.HoutCarEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class Shouye_hotcar_Adapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<HoutCarEntity> list;

	public Shouye_hotcar_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * The list reference is stored as it is. getCount calls list.size(), so this must be called
	 * before the grid requests any cells.
	 */
	public void updatelist(List<HoutCarEntity> test_list) {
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
		final ViewHolder holder;
		// Views are looked up only when a new cell is inflated. Recycled cells take their cached
		// holder from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gride_hotcar_item, null);
			holder.gride_hotcar_item_image = (ImageView) convertView.findViewById(R.id.gride_hotcar_item_image);
			holder.gride_hotcar_item_carname = (TextView) convertView.findViewById(R.id.gride_hotcar_item_carname);
			holder.gride_hotcar_item_monthprice = (TextView) convertView.findViewById(R.id.gride_hotcar_item_monthprice);
			holder.gride_hotcar_item_monthqishu = (TextView) convertView.findViewById(R.id.gride_hotcar_item_monthqishu);
			holder.gride_hotcar_item_monthxiaoliang=(TextView)convertView.findViewById(R.id.gride_hotcar_item_monthxiaoliang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HoutCarEntity entity = list.get(position);
		// A fresh BitmapUtils is created for every bind, then asked to show the image at the car's
		// image path in this cell.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.gride_hotcar_item_image, entity.getCarImg());
		holder.gride_hotcar_item_carname.setText(entity.getCarName());
		// The monthly payment is shown exactly as returned, with no unit added.
		holder.gride_hotcar_item_monthprice.setText(entity.getMonthPayment());
		// For example, 36 periods shows as "月还36期", and a stock of 5 shows as "月销量5台".
		holder.gride_hotcar_item_monthqishu.setText("月还"+entity.getPeriods()+"期");
		holder.gride_hotcar_item_monthxiaoliang.setText("月销量"+entity.getStock()+"台");
		return convertView;

	}

	static class ViewHolder {
		ImageView gride_hotcar_item_image;
		TextView gride_hotcar_item_carname;
		TextView gride_hotcar_item_monthprice;
		TextView gride_hotcar_item_monthqishu;
		TextView gride_hotcar_item_monthxiaoliang;
	}
}
