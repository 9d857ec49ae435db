/*
 * Adds a pull-to-refresh header and a load-more footer to ListView, driven by the view's own touch
 * and scroll callbacks. While the first row is showing, touch moves change the header's layout
 * height. On release, a header taller than its content starts a refresh; a shorter one collapses.
 * Footer taps and scrolls that reach the end go through startLoadMore, which checks the listener
 * before calling it. The flags refreshing and loading are the shared state: each start sets its
 * flag and posts stopAll, and every path that ends a state clears the flag through stopRefresh or
 * stopLoadMore.
 */
package com.cytabex.ppc.widgets.pulllist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinorio.zeropone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header (row 0) and a load-more footer. Pulling the header past
 * its height and letting go calls onRefresh; scrolling to the end (or tapping the footer) calls
 * onLoadMore while hasMoreData is true. Both states end with stopRefresh/stopLoadMore, on the
 * next change of the adapter's data, or after STOP_DELAY when no answer comes.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this before it is added to the header height, so a 90 px drag
	 * grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;
	/**
	 * Milliseconds, as postDelayed takes them.
	 */
	private static final long STOP_DELAY = 5000;

	/**
	 * Its layout height is the pull distance, with 0 meaning collapsed, and every change goes
	 * through setHeaderHeight.
	 */
	private final View header;
	/**
	 * Its layout height, read by contentHeight, is the threshold for a refresh and the height the
	 * header keeps while refreshing.
	 */
	private final View headerContent;
	private final View headerProgress;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View footerContent;
	private final View footerProgress;
	private final TextView footerHint;

	private IXListViewListener listener;
	/**
	 * Passed back on every listener call, so one listener can tell several lists apart.
	 */
	private int listenerId;
	/**
	 * Kept so that a replaced adapter's observer can be unregistered, and so that load-more can
	 * skip an empty list.
	 */
	private ListAdapter adapter;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Raw Y of the last touch; -1 means no gesture is being tracked.
	 */
	private float lastY = -1;
	/**
	 * Load-more starts only while the user scrolls or flings; an idle layout pass that reaches the
	 * end does not start it.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * Any data change ends both states; each stop method does nothing when its flag is already
	 * clear, so extra notifications are harmless.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			stopRefresh();
			stopLoadMore();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable stopAll = new Runnable() {
		@Override
		public void run() {
			stopRefresh();
			stopLoadMore();
		}
	};

	/**
	 * hasMoreData is asked before each load-more and by updateFooter to choose the footer hint.
	 */
	public interface IXListViewListener {
		void onRefresh(int id);

		boolean hasMoreData(int id);

		void onLoadMore(int id);
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = header.findViewById(R.id.xlistview_header_time);
		// Inflating with a parent but without attaching gives the header layout params, which
		// setHeaderHeight needs; a height of 0 keeps it hidden until pulled.
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	/**
	 * updateFooter re-reads hasMoreData from the new listener.
	 */
	public void setXListViewListener(IXListViewListener l, int id) {
		listener = l;
		listenerId = id;
		updateFooter();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		// INVISIBLE rather than GONE, so the content keeps its height, which still serves as the
		// threshold.
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		updateFooter();
	}

	/** Shows now as the time of the last refresh. */
	public void setRefreshTime() {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, now));
	}

	/**
	 * Does nothing unless a refresh is running, so a timeout firing after a manual stop changes
	 * nothing.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setRefreshTime();
			headerProgress.setVisibility(INVISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			updateFooter();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops a replaced adapter from ending this list's states.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives without a down seen here starts tracking, so its dy is 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			// Pulls only at the top, and only when the header is already open (so upward moves
			// shrink it) or the finger moves down. For example, height 20 and dy -54 gives 20 - 30
			// = -10, clamped to 0.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeaderHeight(Math.max(0, (int) (height + dy / PULL_RATIO)));
				headerHint.setText(header.getLayoutParams().height > contentHeight()
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Returning true skips super, so the list does not also scroll while the header
				// changes size.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				// Only ACTION_UP past the threshold refreshes; a cancel or a short pull collapses
				// the header.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height > contentHeight()) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount, int total) {
		// total includes the header and footer rows. For example, first 7, visible 5, total 12
		// triggers; the loading guard means repeated calls start only one load.
		if (scrollState != SCROLL_STATE_IDLE && first + visibleCount >= total) {
			startLoadMore();
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerProgress.setVisibility(VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		setHeaderHeight(contentHeight());
		// One timeout is shared by both states, so starting either one restarts the timer for
		// both.
		removeCallbacks(stopAll);
		postDelayed(stopAll, STOP_DELAY);
		if (listener != null) {
			listener.onRefresh(listenerId);
		}
	}

	private void startLoadMore() {
		// hasMoreData is asked last, only after the cheaper checks pass.
		if (!pullLoad || loading || refreshing || listener == null || adapter == null || adapter.isEmpty()
				|| !listener.hasMoreData(listenerId)) {
			return;
		}
		loading = true;
		updateFooter();
		removeCallbacks(stopAll);
		postDelayed(stopAll, STOP_DELAY);
		listener.onLoadMore(listenerId);
	}

	private void updateFooter() {
		footerContent.setVisibility(pullLoad ? VISIBLE : GONE);
		footerProgress.setVisibility(loading ? VISIBLE : GONE);
		// The loading hint wins over the no-more hint.
		if (loading) {
			footerHint.setText(R.string.xlistview_footer_hint_loading);
		} else if (listener != null && !listener.hasMoreData(listenerId)) {
			footerHint.setText(R.string.xlistview_footer_hint_no_more);
		} else {
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int contentHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}
}
