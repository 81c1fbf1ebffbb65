package com.example.lycgw.adapter;

import android.content.Context;

import com.example.lycgw.R;

/**
 * Text list of the repayment-ability popup; a row shows the choice name.
 */
public class BaseAllAdapter extends AllPopListAdapter {

	public BaseAllAdapter(Context context) {
		super(context, R.layout.text, R.id.textviews);
	}
}
