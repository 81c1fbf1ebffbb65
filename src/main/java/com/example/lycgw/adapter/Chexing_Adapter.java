/*
 * Shows a list of car entries, binding each HoutCarEntity to a list_chexing_item row and reusing
 * row views through a ViewHolder stored in the view tag. updatelist only swaps the list reference
 * and does not notify the list view; the data must be set before the adapter is first asked for
 * its count.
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

public class Chexing_Adapter extends BaseAdapter {
	private List<HoutCarEntity> list;
	private Context context;

	public Chexing_Adapter(Context context) {
		this.context = context;
	}

	public void updatelist(List<HoutCarEntity> test_list) {
		this.list = test_list;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException until updatelist has been given a list.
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
		// Inflation and view lookups run only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_chexing_item, null);
			holder.listcx_item_image = (ImageView) convertView.findViewById(R.id.listcx_item_image);
			holder.listcx_item_carname = (TextView) convertView.findViewById(R.id.listcx_item_carname);
			holder.listcx_item_price = (TextView) convertView.findViewById(R.id.listcx_item_price);
			holder.listcx_item_monthprice = (TextView) convertView.findViewById(R.id.listcx_item_monthprice);
			holder.listcx_item_monthxiaoliang = (TextView) convertView.findViewById(R.id.listcx_item_monthxiaoliang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HoutCarEntity entity = list.get(position);
		// A new BitmapUtils is made on every bind and loads the car image into the reused
		// ImageView.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.listcx_item_image, entity.getCarImg());
		// Throws NumberFormatException if the price is not numeric. Example: "158000" divided by
		// 10000 gives 15.8 in the label.
		double guidePrice = Double.parseDouble(entity.getGuidePrice());
		holder.listcx_item_carname.setText(entity.getCarName());
		// Guide price is shown in units of ten thousand yuan
		holder.listcx_item_price.setText("指导价" + guidePrice / 10000 + "万元");
		holder.listcx_item_monthprice.setText(entity.getMonthPayment());
		holder.listcx_item_monthxiaoliang.setText("月销量" + entity.getStock() + "台");
		return convertView;
	}

	static class ViewHolder {
		ImageView listcx_item_image;
		TextView listcx_item_carname, listcx_item_price, listcx_item_monthprice, listcx_item_monthxiaoliang;
	}
}
