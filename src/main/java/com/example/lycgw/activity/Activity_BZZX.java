/*
 * Shows a four-page screen whose pages are fragments in a ViewPager, with four header text views
 * and underline views acting as tabs. onCreate sets the layout, then initview wires the tabs and
 * back button, then InitViewPager fills the pager. Tapping a header only moves the pager, and both
 * taps and swipes reach onPageSelected, which holds all header restyling. currIndex is the state
 * shared between selections: it holds the last highlighted tab, so each change resets that one tab
 * and colours the new one.
 */
package com.example.lycgw.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.MyFragmentPagerAdapter;
import com.example.lycgw.fragment.Fragment_BZZX_four;
import com.example.lycgw.fragment.Fragment_BZZX_one;
import com.example.lycgw.fragment.Fragment_BZZX_thre;
import com.example.lycgw.fragment.Fragment_BZZX_two;

import java.util.ArrayList;

/**
 * 帮助中心 页面
 */

public class Activity_BZZX extends BaseActivity {
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;// Tab页面列表
	private TextView bzzx_ycfy, bzzx_ywbl, bzzx_ywys, bzzx_gypt;

	private View bzzx_ycfy_view, bzzx_ywbl_view, bzzx_ywys_view, bzzx_gypt_view;

	private ImageView back;

	private Resources resources;

	/**
	 * Index of the tab currently shown as highlighted; starts at 0 to match the first page,
	 * because selecting page 0 in InitViewPager fires no callback.
	 */
	private int currIndex = 0;// 当前页卡编号;
	private int bottomLineWidth;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int position_one, position_two, position_three;// 单个水平动画位移

	public static int onrefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_bzzx);
		resources = getResources();
		initview();
		InitViewPager();
	}

	// 初始化控件
	private void initview() {
		bzzx_ywbl = (TextView) findViewById(R.id.bzzx_ywbl);
		bzzx_ycfy = (TextView) findViewById(R.id.bzzx_ycfy);
		bzzx_ywys = (TextView) findViewById(R.id.bzzx_ywys);
		bzzx_gypt = (TextView) findViewById(R.id.bzzx_gypt);

		bzzx_ywbl_view = findViewById(R.id.bzzx_ywbl_view);
		bzzx_ycfy_view = findViewById(R.id.bzzx_ycfy_view);
		bzzx_ywys_view = findViewById(R.id.bzzx_ywys_view);
		bzzx_gypt_view = findViewById(R.id.bzzx_gypt_view);
		back = (ImageView) findViewById(R.id.back);

		// Header indexes must match the order fragments are added in InitViewPager and the cases
		// in onPageSelected: 0 is bzzx_ywbl, 1 is bzzx_ycfy, 2 is bzzx_ywys, 3 is bzzx_gypt.
		bzzx_ywbl.setOnClickListener(new MyOnClickListener(0));
		bzzx_ycfy.setOnClickListener(new MyOnClickListener(1));
		bzzx_ywys.setOnClickListener(new MyOnClickListener(2));
		bzzx_gypt.setOnClickListener(new MyOnClickListener(3));
		// The back arrow closes this screen.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		Fragment_BZZX_one activityfragment1 = new Fragment_BZZX_one(this);
		Fragment_BZZX_two activityfragment2 = new Fragment_BZZX_two(this);
		Fragment_BZZX_thre activityfragment3 = new Fragment_BZZX_thre(this);
		Fragment_BZZX_four activityfragment4 = new Fragment_BZZX_four(this);
		fragmentsList.add(activityfragment1);
		fragmentsList.add(activityfragment2);
		fragmentsList.add(activityfragment3);
		fragmentsList.add(activityfragment4);
		// The adapter gets the list in order, so list position N is page N and tab N.
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);// 初始化显示第一页
		// The listener is attached after setCurrentItem(0), so that first selection does not
		// restyle any header.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this header jumps to, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; colouring happens when the pager reports the new page to
			// MyOnPageChangeListener.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// Each case resets the header at the old currIndex to dark_shen text with a white
			// underline, then colours the new header's text and underline orange. For example,
			// going from page 0 to page 2 takes case 2, resets bzzx_ywbl, colours bzzx_ywys
			// orange, and sets currIndex to 2.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					bzzx_ycfy.setTextColor(resources
							.getColor(R.color.dark_shen));
					bzzx_ycfy_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				} else if (currIndex == 2) {
					bzzx_ywys.setTextColor(resources
							.getColor(R.color.dark_shen));
					bzzx_ywys_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				} else if (currIndex == 3) {
					bzzx_gypt.setTextColor(resources
							.getColor(R.color.dark_shen));
					bzzx_gypt_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				}
				bzzx_ywbl.setTextColor(resources.getColor((R.color.orange)));
				bzzx_ywbl_view
						.setBackgroundColor(resources.getColor(R.color.orange));
				break;
			case 1:
				if (currIndex == 0) {
					bzzx_ywbl.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_ywbl_view
							.setBackgroundColor(resources.getColor(R.color.white));
				} else if (currIndex == 2) {
					bzzx_ywys.setTextColor(resources
							.getColor(R.color.dark_shen));
					bzzx_ywys_view
							.setBackgroundColor(resources.getColor(R.color.white));
				} else if (currIndex == 3) {
					bzzx_gypt.setTextColor(resources
							.getColor(R.color.dark_shen));
					bzzx_gypt_view
							.setBackgroundColor(resources.getColor(R.color.white));
				}
				bzzx_ycfy.setTextColor(resources.getColor(R.color.orange));
				bzzx_ycfy_view
						.setBackgroundColor(resources.getColor((R.color.orange)));
				break;
			case 2:
				if (currIndex == 0) {
					bzzx_ywbl.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_ywbl_view
							.setBackgroundColor(resources.getColor(R.color.white));
				} else if (currIndex == 1) {
					bzzx_ycfy.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_ycfy_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				} else if (currIndex == 3) {
					bzzx_gypt.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_gypt_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				}
				bzzx_ywys.setTextColor(resources.getColor((R.color.orange)));
				bzzx_ywys_view
						.setBackgroundColor(resources.getColor((R.color.orange)));
				break;
			case 3:
				if (currIndex == 0) {
					bzzx_ywbl.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_ywbl_view
							.setBackgroundColor(resources.getColor(R.color.white));
				} else if (currIndex == 1) {
					bzzx_ycfy.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_ycfy_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				} else if (currIndex == 2) {
					bzzx_ywys.setTextColor(resources
							.getColor((R.color.dark_shen)));
					bzzx_ywys_view
							.setBackgroundColor(resources.getColor((R.color.white)));
				}
				bzzx_gypt.setTextColor(resources.getColor((R.color.orange)));
				bzzx_gypt_view
						.setBackgroundColor(resources.getColor((R.color.orange)));
				break;

			// Only pages 0 to 3 exist, so no header changes here, though currIndex is still
			// updated below.
			default:
				break;
			}
			// Must come after the switch, since each case reads the previous index to know which
			// header to reset.
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
