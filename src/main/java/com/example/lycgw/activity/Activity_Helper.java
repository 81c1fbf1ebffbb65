/*
 * Shows a web page under a title, taking both from the launching Intent's "weburl" and "title"
 * extras. A horizontal progress bar, added into the helper_help layout, follows the page's load
 * progress. Links clicked in the page load in the same WebView, and the back image finishes the
 * activity.
 */
package com.example.lycgw.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lycgw.R;

public class Activity_Helper extends BaseActivity {
	private TextView titles;
	private WebView helper_web;
	String weburl;
	String title;
	private ImageView back;
	private LinearLayout helper_help;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay above it.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_helper);
		weburl = getIntent().getStringExtra("weburl");
		title = getIntent().getStringExtra("title");
		System.out.println("加载网页地址=="+weburl);
		InitTextView();
	}

	private void InitTextView() {
		titles = (TextView) findViewById(R.id.title);
		titles.setText(title);

		ViewPager.LayoutParams layp = new ViewPager.LayoutParams();
		layp.width=ViewPager.LayoutParams.MATCH_PARENT;
		// LayoutParams sizes are in pixels, so the bar is 5 pixels tall and as wide as its parent.
		layp.height=5;
        helper_help =(LinearLayout) findViewById(R.id.helper_help);
        helper_help.setOrientation(LinearLayout.VERTICAL);
   		 
		progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(layp);
		helper_help.addView(progressBar);


		back = (ImageView) findViewById(R.id.back);
		helper_web = (WebView) findViewById(R.id.helper_web);
		helper_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				helper_web.getContentHeight();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		helper_web.setWebChromeClient(new WebChromeClient(){
			@Override
		    public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100, which matches the ProgressBar's default maximum
				// of 100, so a value of 40 fills 40% of the bar.
				progressBar.setProgress(newProgress);
				progressBar.postInvalidate();
		    }
		});

		WebSettings settings = helper_web.getSettings();
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(false); // 不启用内置缩放控件
		settings.setJavaScriptEnabled(true); // 启用JS脚本
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		helper_web.loadUrl(weburl);
		// A WebView holds one WebViewClient, so this call replaces the client set above. Both
		// override shouldOverrideUrlLoading to load the URL themselves and return true, which
		// keeps navigation inside this WebView.
		helper_web.setWebViewClient(new webViewClient());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);

			return true;
		}
	}
}
