/*
 * Builds a full-screen focusable popup from fujian_dialog and routes both the camera and gallery
 * buttons to the caller's one listener. Cancel, outside touches, animation and the dim background
 * are left to SelectPicPopupWindow.initSheet.
 */
package com.example.lycgw.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.lycgw.R;

/**
 * Bottom sheet for adding an attachment (fujian_dialog): take a photo or pick from the gallery.
 */
public class SelectFujianPopupWindow extends PopupWindow {

	public SelectFujianPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.fujian_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_paizhao).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_xiangce).setOnClickListener(itemsOnClick);
		// initSheet looks up btn_cancel and pop_layout in this layout.
		SelectPicPopupWindow.initSheet(this, view);
	}
}
