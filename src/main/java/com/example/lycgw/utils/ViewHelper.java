package com.example.lycgw.utils;

import android.content.Context;

import com.example.lycgw.ui.view.LoadingDialog;

public class ViewHelper {

	/**
	 * A loading dialog with the text; cancelable: Back closes it, outsideCanceled: a touch outside does.
	 */
	public static LoadingDialog getLoadingDialog(Context context, String text, boolean cancelable,
			boolean outsideCanceled) {
		// Builds a new dialog each call but does not show it. The caller shows and dismisses it.
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setLoadText(text);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(outsideCanceled);
		return dialog;
	}
}
