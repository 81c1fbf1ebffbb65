/*
 * Shows an about screen. A back button closes it, the installed version name is read from the
 * package manager, and three English labels get a font loaded from assets. Tapping one row toggles
 * two extra text views between shown and hidden, swapping that row's label and icon each time. The
 * iscollapsed flag carries the toggle state from initview to onClick, and each toggle branch sets
 * the flag to the opposite state.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lycgw.R;

/**
 * 关于
 */
public class Activity_About extends BaseActivity implements View.OnClickListener {
    private ImageView back;//返回按钮
    private ImageView about_sfimage;//收放图片
    /**
     * Tapping this row shows or hides about_text2 and about_text3.
     */
    private LinearLayout about_shoufang;
    private TextView about_text2,about_text3,about_sftext;
    /**
     * True while the two extra texts are hidden, so the next tap on about_shoufang shows them.
     * It is false only until initview flips it.
     */
    boolean iscollapsed = false;
    private TextView english_text1,english_text2,english_text3;
    private TextView appversion;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //由右向左进入页面动画 
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        setContentView(R.layout.activity_about);
        initview();
    }

    /**
     * NewApi is suppressed because View.setBackground needs API level 16.
     */
    @SuppressLint("NewApi")
    private void initview() {
        Typeface typefac= Typeface.createFromAsset(getAssets(),"fonts/helveticaneueltpro.ttf");
        back = (ImageView) findViewById(R.id.back);
        about_sfimage=(ImageView) findViewById(R.id.about_sfimage);
        about_shoufang=(LinearLayout) findViewById(R.id.about_shoufang);
        about_text2=(TextView) findViewById(R.id.about_text2);
        about_text3=(TextView) findViewById(R.id.about_text3);
        about_sftext=(TextView) findViewById(R.id.about_sftext);
        english_text1=(TextView) findViewById(R.id.english_text1);
        english_text2=(TextView) findViewById(R.id.english_text2);
        english_text3=(TextView) findViewById(R.id.english_text3);
        appversion=(TextView) findViewById(R.id.appversion);
        // Both listeners point to this activity, and onClick tells them apart by view id.
        about_shoufang.setOnClickListener(this);
        back.setOnClickListener(this);
        english_text1.setTypeface(typefac);
        english_text2.setTypeface(typefac);
        english_text3.setTypeface(typefac);
        // iscollapsed is still false here, so the page always opens collapsed and the flag ends up
        // true.
        if (iscollapsed){
        	about_text2.setVisibility(View.VISIBLE);
        	about_text3.setVisibility(View.VISIBLE);
        	about_sftext.setText("收起");
        	about_sfimage.setBackground(getResources().getDrawable(R.drawable.about_shouqi));
        	iscollapsed=false;
        }else{
        	about_text2.setVisibility(View.GONE);
        	about_text3.setVisibility(View.GONE);
        	about_sftext.setText("展开");
        	about_sfimage.setBackground(getResources().getDrawable(R.drawable.about_zhankai));
        	iscollapsed=true;
        }
		// Reads this package's own version name. On NameNotFoundException the stack trace is
		// printed and the version view keeps its layout text.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			appversion.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }


	@SuppressLint("NewApi")
	@Override
    public void onClick(View s) {
        // Only back and about_shoufang have this listener, so the default case does nothing.
        switch (s.getId()) {
            case R.id.back:
            	finish();
                break;
            case R.id.about_shoufang:
                // This is the same toggle as in initview. Example: the page opens with the flag
                // true, the first tap shows both texts and clears it, and a second tap hides them
                // and sets it again.
                if (iscollapsed){
                	about_text2.setVisibility(View.VISIBLE);
                	about_text3.setVisibility(View.VISIBLE);
                	about_sftext.setText("收起");
                	about_sfimage.setBackground(getResources().getDrawable(R.drawable.about_shouqi));
                	iscollapsed=false;
                }else{
                	about_text2.setVisibility(View.GONE);
                	about_text3.setVisibility(View.GONE);
                	about_sftext.setText("展开");
                	about_sfimage.setBackground(getResources().getDrawable(R.drawable.about_zhankai));
                	iscollapsed=true;
                }
                break;
            default:
                break;
        }
    }
}
