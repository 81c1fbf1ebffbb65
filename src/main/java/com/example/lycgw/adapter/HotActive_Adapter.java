/*
 * Binds a list of activity entries to rows of list_hotactive_item, each showing an image, a title
 * and a status badge. The caller passes the data through updatelist, and getView reuses recycled
 * rows through a ViewHolder kept in the view tag.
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
import com.example.lycgw.entity.ActiviteEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HotActive_Adapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<ActiviteEntity> list;

	public HotActive_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference rather than a copy. getCount reads list.size(), so this must
	 * run before the list view asks for rows.
	 */
	public void updatelist(List<ActiviteEntity> test_list) {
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
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_hotactive_item, null);
			holder.listcx_item_image = (ImageView) convertView.findViewById(R.id.listcx_item_image);
			holder.hotactive_item_text = (TextView) convertView.findViewById(R.id.hotactive_item_text);
			holder.hotactive_item_status = (TextView) convertView.findViewById(R.id.hotactive_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ActiviteEntity entity = list.get(position);
		// A new BitmapUtils is built on each call and loads the image path into the row's image
		// view.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.listcx_item_image, entity.getImagepath());
		holder.hotactive_item_text.setText(entity.getTitle());
		// Only the exact string "true" marks the activity as ended, and any other value shows it
		// as in progress. Both branches set the text and the background, so a recycled row never
		// keeps an old badge.
		if(entity.getIsend().equals("true"))
		{
			holder.hotactive_item_status.setText("活动已结束");
			holder.hotactive_item_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_dark_you));
		}else
		{
			holder.hotactive_item_status.setText("活动进行中");
			holder.hotactive_item_status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_blue_you));
		}
		return convertView;

	}

	static class ViewHolder {
		ImageView listcx_item_image;
		TextView hotactive_item_text;
		TextView hotactive_item_status;
	}

}
