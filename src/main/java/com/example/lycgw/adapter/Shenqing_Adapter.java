/*
 * Shows application records in rows of list_shenqing_item: the status, the intended car, a
 * formatted creation date and the purchase region. Clicking a row's shenqing_attation area sends a
 * Message to the Handler supplied by the owner. The owner sets the data with updatelist before the
 * list is shown, and it handles the message that comes back.
 */
package com.example.lycgw.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.ShenqingEntity;
import com.example.lycgw.utils.StringHelper;

import java.util.List;

public class Shenqing_Adapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;
	private List<ShenqingEntity> list;
	private Handler handler;

	/**
	 * The handler receives the click messages built in getView, so the owner must supply one
	 * before any row is clicked.
	 */
	public Shenqing_Adapter(Context context,Handler handler) {
		this.context = context;
		this.handler=handler;
	}

	public void updatelist(List<ShenqingEntity> test_list) {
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_shenqing_item, null);
			holder.shenqing_item_status = (TextView) convertView.findViewById(R.id.shenqing_item_status);
			holder.shenqing_item_name = (TextView) convertView.findViewById(R.id.shenqing_item_name);
			holder.shenqing_item_data = (TextView) convertView.findViewById(R.id.shenqing_item_data);
			holder.shenqing_item_address = (TextView) convertView.findViewById(R.id.shenqing_item_address);
			holder.shenqing_attation = (LinearLayout) convertView.findViewById(R.id.shenqing_attation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShenqingEntity entity = list.get(position);
		holder.shenqing_item_status.setText(entity.getStatus());
		holder.shenqing_item_name.setText(entity.getIntentionCar());
		// The label "申请日期:" is joined to the date produced by StringHelper.formatDate from the
		// record's createAt value.
		holder.shenqing_item_data.setText("申请日期:"+StringHelper.formatDate(entity.getCreateAt()));
		// Province and city names are joined with no separator after the "购车地区:" label.
		holder.shenqing_item_address.setText("购车地区:"+entity.getProvinceName()+entity.getCityName());
		// The listener is replaced on every bind, so a recycled row always reports its current
		// entity rather than the one it showed earlier.
		holder.shenqing_attation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message has what set to 200, and its Bundle holds the entity's status string
				// under the key "shenqingid".
				Message msg=new Message();
				msg.what=200;
				Bundle bun=new Bundle();
				bun.putString("shenqingid", entity.getStatus());
				msg.setData(bun);
				handler.sendMessage(msg);
			}
		});
		return convertView;

	}

	static class ViewHolder {
		TextView shenqing_item_name;
		TextView shenqing_item_status;
		TextView shenqing_item_data;
		TextView shenqing_item_address;
		LinearLayout shenqing_attation;
	}
}
