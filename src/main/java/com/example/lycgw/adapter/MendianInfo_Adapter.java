/*
 * Lists stores. updatelist sets the entities, and getView fills each recycled row with name,
 * address and bus routes through a holder cached in the row's tag.
 */
package com.example.lycgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.MendianindoEntity;

import java.util.List;

/**
 * Stores of one province: name, address and the bus routes to it.
 */
public class MendianInfo_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until updatelist runs, and getCount reads it, so it must be set before the list is
	 * attached.
	 */
	private List<MendianindoEntity> list;

	public MendianInfo_Adapter(Context context) {
		this.context = context;
	}

	public void updatelist(List<MendianindoEntity> test_list) {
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
		// Inflation and lookups happen only for a fresh row; recycled rows reuse the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_mendianinfo_item, null);
			holder.mendian_item_name = (TextView) convertView.findViewById(R.id.mendian_item_name);
			holder.mendian_item_address = (TextView) convertView.findViewById(R.id.mendian_item_address);
			holder.mendian_item_gongjiao = (TextView) convertView.findViewById(R.id.mendian_item_gongjiao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MendianindoEntity entity = list.get(position);
		holder.mendian_item_name.setText(entity.getName());
		// The labels are prefixed in code; a null address or route prints as null through Java
		// string concatenation.
		holder.mendian_item_address.setText("地址：" + entity.getAddress());
		holder.mendian_item_gongjiao.setText("公交：" + entity.getGongjiao());
		return convertView;
	}

	static class ViewHolder {
		TextView mendian_item_name, mendian_item_address, mendian_item_gongjiao;
	}
}
