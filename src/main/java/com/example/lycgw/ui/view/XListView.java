/*
 * The header is a row whose inner content height equals the pull distance, and the load-more
 * footer grows by bottom padding as the list is pulled up past its last row. onTouchEvent tracks
 * finger travel and resizes one of the two. On release it either collapses it or calls
 * startRefresh or startLoadMore. Those set the refreshing or loading flag and call the listener;
 * only stopRefresh or stopLoadMore clears the flag and restores the idle views.
 */
package com.example.lycgw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lycgw.R;

/**
 * List with pull-down refresh (xlistview_header, always row 0) and load more (xlistview_footer,
 * the last row: pull up at the end or tap it). Only one of the two runs at a time: while a refresh
 * or a load runs, neither starts again until the list hears stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final View header, headerContent, headerArrow, headerProgress;
	private final TextView headerHint, headerTime;
	private final View footer, footerContent, footerProgress;
	private final TextView footerHint;
	/** How far (px) the header must be pulled down, or the list up past its end, to start. */
	private final int readyHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	private float lastY = -1;
	private int footerPull;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, for example 120 px at density 2; the header also rests at this height
		// while refreshing.
		readyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Header starts collapsed, and passing false to addHeaderView keeps its row from being
		// selectable.
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer row is always present, but its content shows only after
		// setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The load-more row goes last, after any footer the caller added first.
		if (!footerAdded) {
			addFooterView(footer, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void startRefresh() {
		if (!pullRefreshEnable || refreshing || loading) {
			return;
		}
		// The flag is set even without a listener, so the header stays open until stopRefresh.
		refreshing = true;
		setHeaderHeight(readyHeight);
		headerArrow.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || refreshing || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setVisibility(View.GONE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * A call while not refreshing changes nothing.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	/** A ListView measures a row of height 0 at full size, so the height is set on the inner view. */
	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights from an upward drag clamp to 0, which hides the header.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	private void setFooterPull(int pull) {
		footerPull = Math.max(0, pull);
		footerContent.setPadding(0, 0, 0, footerPull);
		footerHint.setText(footerPull >= readyHeight ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks no gesture in progress; a MOVE that arrives without a DOWN seeds lastY here, so
		// its first dy is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dividing by 1.8 adds resistance: 180 px of finger travel moves the header 100 px, so
			// at density 2 it takes 216 px to reach readyHeight.
			float dy = (ev.getRawY() - lastY) / 1.8f;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && !loading && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight(headerHeight() + (int) dy);
				headerHint.setText(headerHeight() >= readyHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			// getCount includes the header and footer rows, so the last position is the footer; an
			// upward drag (negative dy) adds to footerPull.
			if (pullLoadEnable && !refreshing && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || dy < 0)) {
				setFooterPull(footerPull - (int) dy);
				return true;
			}
			break;
		default:
			lastY = -1;
			// On release the header either starts a refresh, which sets it back to readyHeight, or
			// collapses.
			if (!refreshing && headerHeight() > 0) {
				if (headerHeight() >= readyHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerPull > 0) {
				// ready is read before setFooterPull(0) clears footerPull.
				boolean ready = footerPull >= readyHeight;
				setFooterPull(0);
				if (ready) {
					startLoadMore();
				}
			}
			break;
		}
		// DOWN, UP and unclaimed moves still reach super, so row clicks and normal scrolling keep
		// working.
		return super.onTouchEvent(ev);
	}
}
