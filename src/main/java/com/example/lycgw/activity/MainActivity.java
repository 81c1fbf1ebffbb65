/*
 * Tab container hosting three child activities under tags "1", "2" and "3" at indices 0 to 2,
 * switched by three radio buttons. Each selection re-colors all three labels and swaps all three
 * icons, so only the chosen tab shows red text and a full icon. The intent extra "currenttab"
 * equal to 2 opens the third tab, and any other value opens the first. The Back key is intercepted
 * in dispatchKeyEvent, and two presses within 2000 ms finish the activity after setting
 * Activity_HoutCar.onrefresh to 1. The push library is initialized in onCreate and gets
 * onResume/onPause forwarded.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lycgw.R;

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Points at the most recently created instance. It is assigned in onCreate and not cleared
	 * here.
	 */
	public  static MainActivity instance=null;
	private TabHost tabHost;
	private RadioButton mainTabs_radio_shouye,mainTabs_radio_goumai,mainTabs_radio_personal;
	private  ImageView mainTabs_radio_shouye_img,mainTabs_radio_goumai_img,mainTabs_radio_personal_img;
	/**
	 * Read once from the launching intent, and only the value 2 changes the starting tab.
	 */
	private int currenttab=0;
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance=this;
		currenttab=getIntent().getIntExtra("currenttab",0);
		initview();
		initJPush();
	}

	@SuppressLint("NewApi")
	private void initview() {
			tabHost = getTabHost();
				// Tabs are added in order, so tag "1" is index 0, "2" is 1 and "3" is 2. Each
				// content intent carries FLAG_ACTIVITY_CLEAR_TOP.
				tabHost.addTab(tabHost
						.newTabSpec("1")
						.setIndicator("1")
						.setContent(new Intent(this, Activity_HoutCar.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP)));

			tabHost.addTab(tabHost
					.newTabSpec("2")
					.setIndicator("2")
					.setContent(new Intent(this, Activity_Goumai.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			tabHost.addTab(tabHost
					.newTabSpec("3")
					.setIndicator("3")
					.setContent(new Intent(this, Activity_Personal.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mainTabs_radio_shouye = (RadioButton) findViewById(R.id.mainTabs_radio_shouye);
			mainTabs_radio_goumai = (RadioButton) findViewById(R.id.mainTabs_radio_goumai);
			mainTabs_radio_personal = (RadioButton) findViewById(R.id.mainTabs_radio_personal);
			mainTabs_radio_shouye_img = (ImageView) findViewById(R.id.mainTabs_radio_shouye_img);
			mainTabs_radio_goumai_img = (ImageView) findViewById(R.id.mainTabs_radio_goumai_img);
			mainTabs_radio_personal_img = (ImageView) findViewById(R.id.mainTabs_radio_personal_img);
			// These are default icons, and the branch below sets all three again.
			mainTabs_radio_shouye_img.setBackground(getResources().getDrawable(R.drawable.home_home_full));
			mainTabs_radio_goumai_img.setBackground(getResources().getDrawable(R.drawable.home_car_line));
			mainTabs_radio_personal_img.setBackground(getResources().getDrawable(R.drawable.home_me_line));

		// Example: currenttab=2 selects tag "3" at index 2. A value of 1 or an absent extra (0)
		// falls to the first tab.
		if(currenttab==2){
			tabHost.setCurrentTabByTag("3");
			tabHost.setCurrentTab(2);
			mainTabs_radio_shouye.setTextColor(getResources().getColor(R.color.dark_middle));
			mainTabs_radio_goumai.setTextColor(getResources().getColor(R.color.dark_middle));
			mainTabs_radio_personal.setTextColor(getResources().getColor(R.color.red_text));
				mainTabs_radio_shouye_img.setBackground(getResources().getDrawable(R.drawable.home_home_line));
				mainTabs_radio_goumai_img.setBackground(getResources().getDrawable(R.drawable.home_car_line));
				mainTabs_radio_personal_img.setBackground(getResources().getDrawable(R.drawable.home_me_full));
			// Checked before the listeners are attached below, so this initial selection does not
			// run onCheckedChanged.
			mainTabs_radio_personal.setChecked(true);
		}else{
			tabHost.setCurrentTabByTag("1");
			tabHost.setCurrentTab(0);
			mainTabs_radio_shouye.setTextColor(getResources().getColor(R.color.red_text));
			mainTabs_radio_goumai.setTextColor(getResources().getColor(R.color.dark_middle));
			mainTabs_radio_personal.setTextColor(getResources().getColor(R.color.dark_middle));
				mainTabs_radio_shouye_img.setBackground(getResources().getDrawable(R.drawable.home_home_full));
				mainTabs_radio_goumai_img.setBackground(getResources().getDrawable(R.drawable.home_car_line));
				mainTabs_radio_personal_img.setBackground(getResources().getDrawable(R.drawable.home_me_line));
			mainTabs_radio_shouye.setChecked(true);
		}
			// Attached last so that the setup above cannot trigger tab switching.
			mainTabs_radio_shouye.setOnCheckedChangeListener(this);
			mainTabs_radio_goumai.setOnCheckedChangeListener(this);
			mainTabs_radio_personal.setOnCheckedChangeListener(this);
		}

	//初始化极光
	private void initJPush() {
		// Initializes the push library for this app context, with debug logging enabled.
		JPushInterface.init(this); 
		JPushInterface.setDebugMode(true); 
	}


	@TargetApi(16)
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Calls with isChecked false are ignored, so only the button being selected drives the
		// change.
		if (isChecked) {
			switch (v.getId()) {
				case R.id.mainTabs_radio_shouye:
					System.out.println("11111");
					// Every tab selection resets this static flag to 0, and exitApp sets it to 1
					// just before finishing.
					Activity_HoutCar.onrefresh=0;
					tabHost.setCurrentTabByTag("1");
					tabHost.setCurrentTab(0);
					mainTabs_radio_shouye.setTextColor(getResources().getColor(R.color.red_text));
					mainTabs_radio_goumai.setTextColor(getResources().getColor(R.color.dark_middle));
					mainTabs_radio_personal.setTextColor(getResources().getColor(R.color.dark_middle));
						mainTabs_radio_shouye_img
								.setBackground(getResources().getDrawable(
										R.drawable.home_home_full));
						mainTabs_radio_goumai_img.setBackground(getResources().getDrawable(
								R.drawable.home_car_line));
						mainTabs_radio_personal_img.setBackground(getResources().getDrawable(
								R.drawable.home_me_line));
					break;
				case R.id.mainTabs_radio_goumai:
					Activity_HoutCar.onrefresh=0;
					tabHost.setCurrentTabByTag("2");
					tabHost.setCurrentTab(1);
					mainTabs_radio_shouye.setTextColor(getResources().getColor(R.color.dark_middle));
					mainTabs_radio_goumai.setTextColor(getResources().getColor(R.color.red_text));
					mainTabs_radio_personal.setTextColor(getResources().getColor(R.color.dark_middle));
						mainTabs_radio_shouye_img.setBackground(getResources().getDrawable(
								R.drawable.home_home_line));
						mainTabs_radio_goumai_img.setBackground(getResources().getDrawable(
								R.drawable.home_car_full));
						mainTabs_radio_personal_img.setBackground(getResources().getDrawable(
								R.drawable.home_me_line));
					break;
				case R.id.mainTabs_radio_personal:
					Activity_HoutCar.onrefresh=0;
					tabHost.setCurrentTabByTag("3");
					tabHost.setCurrentTab(2);
					mainTabs_radio_shouye.setTextColor(getResources().getColor(R.color.dark_middle));
					mainTabs_radio_goumai.setTextColor(getResources().getColor(R.color.dark_middle));
					mainTabs_radio_personal.setTextColor(getResources().getColor(R.color.red_text));
						mainTabs_radio_shouye_img
								.setBackground(getResources().getDrawable(
										R.drawable.home_home_line));
						mainTabs_radio_goumai_img.setBackground(getResources().getDrawable(
								R.drawable.home_car_line));
						mainTabs_radio_personal_img.setBackground(getResources().getDrawable(
								R.drawable.home_me_full));
					break;

				default:
					break;
			}
		}
	}
	@Override  
    protected void onResume() {  
        super.onResume();  
        // Lifecycle events are forwarded to the push library to match its init in onCreate.
        JPushInterface.onResume(this);  //极光
        
    }  
  
    @Override  
    protected void onPause() {  
        super.onPause();  
        JPushInterface.onPause(this);  
        
    } 
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed entirely by returning true for both its down and up events. Only the
		// first ACTION_DOWN (repeat count 0) counts as a press, so holding the key does not exit.
		// Other keys go to the default dispatch.
		boolean flag=true;
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				System.out.println(tabHost.getCurrentTabTag());
						exitApp();
			}

		}else{
			flag=super.dispatchKeyEvent(event);
		}
		return flag;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled. Back never arrives here because dispatchKeyEvent already
		// consumed it.
		return false;
	}



	/** 退出应用程序 */
	private long exitTime = 0;
	/**
	 * exitTime holds the time of the last Back press that showed the prompt, with 0 meaning none
	 * yet.
	 */
	private void exitApp()
	{

		// Example: a press at 10000 ms gives 10000 - 0 > 2000, so the prompt shows and exitTime
		// becomes 10000. A press at 11500 gives a difference of 1500, so the activity finishes. A
		// press at 12500 instead gives 2500, which shows the prompt again and restarts the window.
		if(System.currentTimeMillis()-exitTime > 2000)
		{
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

			exitTime = System.currentTimeMillis();

		}
		else
		{
			Activity_HoutCar.onrefresh=1;
			finish();

		}


	}
	
}
