package com.example.lycgw.adapter;

import android.content.Context;

import com.example.lycgw.R;

/**
 * Province list of the store screen; a row opens that province's stores.
 */
public class MendianSheng_Adapter extends AllPopListAdapter {

	public MendianSheng_Adapter(Context context) {
		super(context, R.layout.list_mendiansheng_item, R.id.city_item_name);
	}
}
