/*
 * Collects a phone number and passes it to Activity_Forgetpass_Reset. The next button starts
 * disabled with the dark drawable, and the TextWatcher callbacks enable it and turn it orange
 * whenever the field holds any text. A click checks the trimmed text again before moving on, so
 * whitespace-only input, which the watcher accepts, still gets the toast.
 */
package com.example.lycgw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lycgw.R;

/**
 * 密码重置页面
 */

public class Activity_Forgetpass extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private ImageView back;
	private Button forgetpass_next;
	private EditText forgetpass_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_forgetpass);
		initview();
	}

	// 初始化控件
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		forgetpass_next = (Button) findViewById(R.id.forgetpass_next);
		forgetpass_phone = (EditText) findViewById(R.id.forgetpass_phone);
		back.setOnClickListener(this);
		forgetpass_next.setOnClickListener(this);
		forgetpass_phone.addTextChangedListener(this);

		// Disabled at start because the field begins empty and no text callback has run yet.
		forgetpass_next.setEnabled(false);
		forgetpass_next.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.circle_dark_login));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.forgetpass_next:
			// Trimming catches input like "  ": the watcher sees non-empty text and enables the
			// button, but here it becomes "" and the toast is shown instead.
			String myphone = forgetpass_phone.getText().toString().trim();
			if (TextUtils.isEmpty(myphone)) {
				showToast("请输入手机号");
				return;
			} else {
				Intent intent = new Intent(getApplicationContext(),
						Activity_Forgetpass_Reset.class);
				// The reset screen receives the number under the key "userphone".
				intent.putExtra("userphone", myphone);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_in,
						R.anim.anim_left_out);
				// This screen closes, so going back from the reset screen does not return here.
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any character, including spaces, enables the button; clearing the field disables it and
		// restores the dark drawable.
		if (forgetpass_phone.getText().toString() != null
				&& !forgetpass_phone.getText().toString().equals("")) {
			forgetpass_next.setEnabled(true);
			forgetpass_next.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_orange_login));
		} else {
			forgetpass_next.setEnabled(false);
			forgetpass_next.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_dark_login));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit with the same non-empty rule as onTextChanged, so the button state
		// matches the final text.
		if (forgetpass_phone.getText().toString() != null
				&& !forgetpass_phone.getText().toString().equals("")) {
			forgetpass_next.setEnabled(true);
			forgetpass_next.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_orange_login));
		} else {
			forgetpass_next.setEnabled(false);
			forgetpass_next.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_dark_login));
		}
	}
}
