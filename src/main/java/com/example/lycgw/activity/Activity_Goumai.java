/*
 * Builds a car listing screen with four pages. onCreate inflates the layout, looks up the four tab
 * labels and their underline views, then fills a ViewPager with four Fragment_GC_qbcx pages
 * through MyFragmentPagerAdapter. A tab click only moves the pager. The pager's page-change
 * callback does all the restyling, so both paths go through one routine. That routine uses
 * currIndex to know which tab to reset, so currIndex must always hold the page that was shown
 * before the change.
 */
package com.example.lycgw.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.MyFragmentPagerAdapter;
import com.example.lycgw.fragment.Fragment_GC_qbcx;

import java.util.ArrayList;

/**
 * Hosts four tabs whose labels and underline views are highlighted to follow the ViewPager page.
 * Each tab's page is a Fragment_GC_qbcx of its category, in the tab order.
 */
public class Activity_Goumai extends BaseActivity {
	/** Tab显示内容TextView */
	private TextView chexing_qbcx, chexing_zcsx, chexing_jyhc, chexing_swyx;
	/** Tab的那个引导线 */
	private View  chexing_qbcx_view, chexing_zcsx_view,chexing_jyhc_view,chexing_swyx_view;
	/** 当前页卡编号 */
	private int currIndex = 0;
	/** 位移图片偏移量 */
	private int offset = 0;
	private int position_one, position_two, position_three;
	private int bottomLineWidth;
	private ViewPager mPager; // 页卡内容
	private ArrayList<Fragment> fragmentsList; // Tab页面列表
	/**
	 * Cached in onCreate before any listener can fire; every color lookup in onPageSelected reads
	 * it.
	 */
	private Resources resources;
	public static int onrefresh=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);		
		setContentView(R.layout.activity_goumai);
		resources = getResources();
		// Order matters: setContentView must come before the view lookups, and initview must run
		// before InitViewPager because the page listener writes to the tab views that initview
		// finds.
		initview();
		InitViewPager();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initview(){
		chexing_qbcx=(TextView) findViewById(R.id.chexing_qbcx);
		chexing_zcsx=(TextView) findViewById(R.id.chexing_zcsx);
		chexing_jyhc=(TextView) findViewById(R.id.chexing_jyhc);
		chexing_swyx=(TextView) findViewById(R.id.chexing_swyx);
		
		chexing_qbcx_view=findViewById(R.id.chexing_qbcx_view);
		chexing_zcsx_view=findViewById(R.id.chexing_zcsx_view);
		chexing_jyhc_view=findViewById(R.id.chexing_jyhc_view);
		chexing_swyx_view=findViewById(R.id.chexing_swyx_view);
		
		// Each index matches the order in which InitViewPager adds the fragments, so tab N opens
		// pager page N.
		chexing_qbcx.setOnClickListener(new MyOnClickListener(0));
		chexing_zcsx.setOnClickListener(new MyOnClickListener(1));
		chexing_jyhc.setOnClickListener(new MyOnClickListener(2));
		chexing_swyx.setOnClickListener(new MyOnClickListener(3));
	}
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		// One page per category tab; the empty string lists every car.
		Fragment_GC_qbcx activityfragment1 = new Fragment_GC_qbcx(this,"");
		fragmentsList.add(activityfragment1);
		fragmentsList.add(new Fragment_GC_qbcx(this,"SpecialCar"));
		fragmentsList.add(new Fragment_GC_qbcx(this,"Family"));
		fragmentsList.add(new Fragment_GC_qbcx(this,"Business"));
		// The adapter gets the list in insertion order, so a list index, a pager position and a
		// tab index all name the same category.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),  fragmentsList));
		// The page is set before the listener is attached, so no onPageSelected fires for the
		// starting page, and currIndex keeps its initial 0 to match it.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
			
			// Each case resets only the tab at currIndex to dark_shen text and a white underline,
			// then colors the new tab's text and underline orange. For example, going from page 2
			// to page 0 greys chexing_jyhc and highlights chexing_qbcx. When currIndex already
			// equals position, nothing is reset.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					chexing_zcsx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_zcsx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				else if (currIndex == 2) {
					chexing_jyhc.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_jyhc_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				else if (currIndex == 3) {
					chexing_swyx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_swyx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				chexing_qbcx.setTextColor(resources.getColor(R.color.orange));
				chexing_qbcx_view.setBackgroundColor(resources.getColor(R.color.orange));
				break;
			case 1:
				if (currIndex == 0) {	
					chexing_qbcx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_qbcx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				else if (currIndex == 2) {
					chexing_jyhc.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_jyhc_view.setBackgroundColor(resources.getColor(R.color.white));					
				}
				else if (currIndex == 3) {
					chexing_swyx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_swyx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				chexing_zcsx.setTextColor(resources.getColor(R.color.orange));
				chexing_zcsx_view.setBackgroundColor(resources.getColor(R.color.orange));
				break;
			case 2:
				if (currIndex == 0) {
					chexing_qbcx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_qbcx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				else if (currIndex == 1) {
					chexing_zcsx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_zcsx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				else if (currIndex == 3) {
					chexing_swyx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_swyx_view.setBackgroundColor(resources.getColor(R.color.white));		
				}
				chexing_jyhc.setTextColor(resources.getColor(R.color.orange));
				chexing_jyhc_view.setBackgroundColor(resources.getColor(R.color.orange));				
				break;
			case 3:
				if (currIndex == 0) {
					chexing_qbcx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_qbcx_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				else if (currIndex == 1) {
					chexing_zcsx.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_zcsx_view.setBackgroundColor(resources.getColor(R.color.white));						
				}
				else if (currIndex == 2) {
					chexing_jyhc.setTextColor(resources.getColor(R.color.dark_shen));
					chexing_jyhc_view.setBackgroundColor(resources.getColor(R.color.white));
				}
				chexing_swyx.setTextColor(resources.getColor(R.color.orange));
				chexing_swyx_view.setBackgroundColor(resources.getColor(R.color.orange));
				
				break;
			}
			// Updated after the restyling so the next call resets the tab that is being
			// highlighted now.
			currIndex = position;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// This only moves the pager; the tab colors change through
			// MyOnPageChangeListener.onPageSelected.
			mPager.setCurrentItem(index);

		}

	}

}
