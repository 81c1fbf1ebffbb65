/*
 * Shows a car browser with four tabs, where each tab label selects a page of a ViewPager. Every
 * page is a Fragment_GC_qbcx built with a different string argument. A tap only moves the pager,
 * and the page-change listener then restyles the labels and their underline views, using currIndex
 * to know which tab to reset. onCreate sets up the labels, the pager and its listener through
 * initview and then InitViewPager, before the user can tap or swipe.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.MyFragmentPagerAdapter;
import com.example.lycgw.fragment.Fragment_GC_qbcx;

import java.util.ArrayList;

public class Activity_SelectCar extends BaseActivity {

	private ImageView back;

	private TextView chexing_qbcx;
	private TextView chexing_zcsx;
	private TextView chexing_jyhc;
	private TextView chexing_swyx;
	
	private View chexing_qbcx_view;
	private View chexing_zcsx_view;
	private View chexing_jyhc_view;
	private View chexing_swyx_view;
	
	// viewpager
	private ViewPager mPager;// viewpager
	private ArrayList<Fragment> fragmentsList;

	private Resources resources;

	/**
	 * Index of the highlighted tab, from 0 to 3, matching the order of the fragments.
	 * onPageSelected reads it to reset the previous tab before overwriting it.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	private int offset = 0;
	private int position_one;
	private int position_two;
	private int position_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);

		setContentView(R.layout.activity_gc_qbcx);

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		resources = getResources();

		initview();
		InitViewPager();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		chexing_qbcx = (TextView) findViewById(R.id.chexing_qbcx);
		chexing_zcsx = (TextView) findViewById(R.id.chexing_zcsx);
		chexing_jyhc = (TextView) findViewById(R.id.chexing_jyhc);
		chexing_swyx = (TextView) findViewById(R.id.chexing_swyx);
		
		chexing_qbcx_view = findViewById(R.id.chexing_qbcx_view);
		chexing_zcsx_view = findViewById(R.id.chexing_zcsx_view);
		chexing_jyhc_view = findViewById(R.id.chexing_jyhc_view);
		chexing_swyx_view = findViewById(R.id.chexing_swyx_view);
		
		
		
		// Each label carries its page index, which must match the order in which InitViewPager
		// adds the fragments.
		chexing_qbcx.setOnClickListener(new MyOnClickListener(0));
		chexing_zcsx.setOnClickListener(new MyOnClickListener(1));
		chexing_jyhc.setOnClickListener(new MyOnClickListener(2));
		chexing_swyx.setOnClickListener(new MyOnClickListener(3));
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity_SelectCar.this.finish();
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		// Pages 0 to 3 hold the same fragment class, with the arguments empty, SpecialCar, Family
		// and Business. The order of the list decides which label opens which page.
		Fragment activityfragment1 = new Fragment_GC_qbcx(this,"");
		Fragment activityfragment2 = new Fragment_GC_qbcx(this,"SpecialCar");
		Fragment activityfragment3 = new Fragment_GC_qbcx(this,"Family");
		Fragment activityfragment4 = new Fragment_GC_qbcx(this,"Business");

		fragmentsList.add(activityfragment1);
		fragmentsList.add(activityfragment2);
		fragmentsList.add(activityfragment3);
		fragmentsList.add(activityfragment4);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		// The listener is attached after this call, so the first tab's initial styling comes from
		// the layout, not from onPageSelected.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Binds a fixed page index. The click only changes the pager page and leaves the styling to
	 * MyOnPageChangeListener.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * Keeps the tab labels in step with the current page, whether the page changed by a swipe or
	 * by a tap on a label.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Each case greys the label and whitens the underline of the previous tab, then paints
			// the new tab orange. For example, moving from 2 to 0 resets the third label and
			// highlights the first. If currIndex equals position, no reset branch matches and the
			// tab is only repainted.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					chexing_zcsx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_zcsx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 2) {
					chexing_jyhc.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_jyhc_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 3) {
					chexing_swyx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_swyx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				}
				chexing_qbcx
						.setTextColor(resources.getColor(R.color.orange));
				chexing_qbcx_view.setBackgroundColor(resources
						.getColor(R.color.orange));
				break;
			case 1:
				if (currIndex == 0) {
					chexing_qbcx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_qbcx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 2) {
					chexing_jyhc.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_jyhc_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 3) {
					chexing_swyx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_swyx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				}
				chexing_zcsx
						.setTextColor(resources.getColor(R.color.orange));
				chexing_zcsx_view.setBackgroundColor(resources
						.getColor(R.color.orange));
				break;
			case 2:
				if (currIndex == 0) {
					chexing_qbcx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_qbcx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 1) {
					chexing_zcsx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_zcsx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 3) {
					chexing_swyx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_swyx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				}
				chexing_jyhc
						.setTextColor(resources.getColor(R.color.orange));
				chexing_jyhc_view.setBackgroundColor(resources
						.getColor(R.color.orange));
				break;
			case 3:
				if (currIndex == 0) {
					chexing_qbcx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_qbcx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 1) {
					chexing_zcsx.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_zcsx_view.setBackgroundColor(resources
							.getColor(R.color.white));
				} else if (currIndex == 2) {
					chexing_jyhc.setTextColor(resources
							.getColor(R.color.dark_shen));
					chexing_jyhc_view.setBackgroundColor(resources
							.getColor(R.color.white));
				}
				chexing_swyx
						.setTextColor(resources.getColor(R.color.orange));
				chexing_swyx_view.setBackgroundColor(resources
						.getColor(R.color.orange));
				break;
			}
			// Recorded last, so that the next selection knows which tab to reset.
			currIndex = position;
		}

		/**
		 * Left empty, because styling changes only when a page is selected, not while the user is
		 * dragging.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
