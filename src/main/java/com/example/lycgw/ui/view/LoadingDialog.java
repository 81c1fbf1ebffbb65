package com.example.lycgw.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.lycgw.R;

/**
 * Spinner with a short text, shown while a request runs (layout_loadingdialog).
 */
public class LoadingDialog extends Dialog {
	private TextView loadingText;

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.layout_loadingdialog);
		// The content is set here, so setLoadText works before show().
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	public void setLoadText(String text) {
		loadingText.setText(text);
	}
}
