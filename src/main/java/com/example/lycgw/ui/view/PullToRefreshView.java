/*
 * Moves header, content and footer together by changing only the header's top margin; at rest that
 * margin is minus the header height, which hides the header above the view. Touch handling grows
 * or shrinks the margin while a pull is under way. A release past the threshold enters REFRESHING
 * and calls a listener. The page must then call one of the complete methods, both of which run
 * reset, before a new pull can start.
 */
package com.example.lycgw.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lycgw.R;

/**
 * Wraps one scrolling child with a refresh header (refresh_header) above and a load footer
 * (refresh_footer) below. Pulling the child down past its top, or up past its end, far enough and
 * letting go calls the listener; the page calls onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * A pull starts only from IDLE, and state returns to IDLE only through reset.
	 */
	private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, REFRESHING = 3;
	private View content;
	private View header, headerProgress, footerProgress;
	private ImageView headerImage, footerImage;
	private TextView headerText, footerText;
	private int headerHeight, footerHeight;
	private int state = IDLE;
	private int lastY;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before header and footer are added, so content is the single child from the layout
		// file.
		content = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		View footer = inflater.inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		footerProgress = footer.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		// Measured up front because the margin arithmetic needs both heights before the first
		// layout pass.
		headerHeight = measureHeight(header);
		footerHeight = measureHeight(footer);
		// Header goes to index 0, above the content; the footer is appended after the content.
		addView(header, 0);
		addView(footer);
		reset();
	}

	/** Measures with the layout's fixed height where it gives one (refresh_header's 60dp). */
	private static int measureHeight(View view) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = view.getLayoutParams().height;
		view.measure(unspecified, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : unspecified);
		return view.getMeasuredHeight();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		reset();
	}

	public void onFooterRefreshComplete() {
		reset();
	}

	private void reset() {
		state = IDLE;
		setTopMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
	}

	private int topMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	/** The header's top margin moves everything: 0 shows the header, -header-footer the footer. */
	private void setTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}

	/** Starts a pull when the child can scroll no further in the drag's direction. */
	private boolean beginPull(int dy) {
		// canScrollVertically(-1) false means the child is at its top, and (1) false means it is
		// at its end; a missing listener disables that direction.
		if (state == IDLE && dy > 0 && headerListener != null && !content.canScrollVertically(-1)) {
			state = PULL_HEADER;
		} else if (state == IDLE && dy < 0 && footerListener != null && !content.canScrollVertically(1)) {
			state = PULL_FOOTER;
		}
		return state == PULL_HEADER || state == PULL_FOOTER;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true steals the gesture from the child. lastY is not updated here, so the
			// first dy in onTouchEvent covers the whole distance since ACTION_DOWN.
			return beginPull(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = y - lastY;
			lastY = y;
			if (!beginPull(dy)) {
				break;
			}
			if (state == PULL_HEADER) {
				// The margin follows half the finger's travel and never goes past hiding the
				// header. With a 120 px header, a 240 px drag down takes the margin from -120 to
				// 0, where the release text appears.
				int margin = Math.max(-headerHeight, topMargin() + dy / 2);
				setTopMargin(margin);
				headerImage.setImageResource(margin >= 0 ? R.drawable.ic_pulltorefresh_arrow_up : R.drawable.ic_pulltorefresh_arrow);
				headerText.setText(margin >= 0 ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			} else {
				// The margin cannot rise above its resting value here. It is ready once the
				// content has moved up by the footer height: with a 120 px header and a 100 px
				// footer, that is -220, after a 200 px drag up.
				int margin = Math.min(-headerHeight, topMargin() + dy / 2);
				setTopMargin(margin);
				boolean ready = margin <= -headerHeight - footerHeight;
				footerImage.setImageResource(ready ? R.drawable.ic_pulltorefresh_arrow : R.drawable.ic_pulltorefresh_arrow_up);
				footerText.setText(ready ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
			}
			break;
		// Any other action, such as ACTION_UP or ACTION_CANCEL, ends the pull. Releasing past the
		// threshold snaps the margin to show the header or footer fully and calls the listener
		// once; releasing short of it resets.
		default:
			if (state == PULL_HEADER && topMargin() >= 0) {
				state = REFRESHING;
				setTopMargin(0);
				headerImage.setVisibility(View.GONE);
				headerProgress.setVisibility(View.VISIBLE);
				headerText.setText(R.string.pull_to_refresh_refreshing_label);
				headerListener.onHeaderRefresh(this);
			} else if (state == PULL_FOOTER && topMargin() <= -headerHeight - footerHeight) {
				state = REFRESHING;
				setTopMargin(-headerHeight - footerHeight);
				footerImage.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
				footerListener.onFooterRefresh(this);
			} else if (state != REFRESHING) {
				reset();
			}
			break;
		}
		// Consuming ACTION_DOWN is what lets later moves of a gesture the child ignored arrive
		// here.
		return true;
	}
}
