/*
 * Binds a list of CityEntity names into rows of a chosen layout. The public constructor uses the
 * city row, and subclasses pass their own layout and text view id through the protected one. Rows
 * are recycled, with the text view cached in a holder kept in the row's tag.
 */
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
 * Choice list shown in the application steps' popups; a row shows the choice name.
 */
public class AllPopListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until updatelist is called, and getCount reads it, so updatelist must come first; the
	 * list is kept by reference, not copied.
	 */
	private List<CityEntity> list;
	private final int layout;
	private final int textId;

	public AllPopListAdapter(Context context) {
		this(context, R.layout.list_city_item, R.id.city_item_name);
	}

	/** For the lists that show the same names in another row layout */
	protected AllPopListAdapter(Context context, int layout, int textId) {
		this.context = context;
		this.layout = layout;
		this.textId = textId;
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
		// Only a fresh row is inflated and looked up; a recycled row reuses its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder.city_item_name = (TextView) convertView.findViewById(textId);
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
