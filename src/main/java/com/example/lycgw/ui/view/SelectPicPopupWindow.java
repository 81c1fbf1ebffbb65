package com.example.lycgw.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.lycgw.R;

/**
 * Bottom sheet of share targets (alert_dialog): WeChat, Moments, QQ, QZone. A target tap goes to
 * the caller's listener; Cancel or a touch above the sheet closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		// Every id must exist in alert_dialog, or findViewById returns null and setting the
		// listener throws.
		for (int id : new int[] { R.id.btn_pick_weixin, R.id.btn_pick_pengyouquan, R.id.btn_take_qq, R.id.btn_take_qqzone }) {
			view.findViewById(id).setOnClickListener(itemsOnClick);
		}
		initSheet(this, view);
	}

	/** Cancel and a touch outside pop_layout close the popup; it slides up from the bottom. */
	static void initSheet(final PopupWindow popup, View view) {
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		final View sheet = view.findViewById(R.id.pop_layout);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lifted above the sheet closes it; returning true keeps every touch
				// from reaching the screen below.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < sheet.getTop()) {
					popup.dismiss();
				}
				return true;
			}
		});
		popup.setAnimationStyle(R.style.PopupAnimation);
		// The popup fills the screen, so this half-transparent black dims everything behind the
		// sheet.
		popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
