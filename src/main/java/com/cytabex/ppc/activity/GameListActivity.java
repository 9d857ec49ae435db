/*
 * Drives a paged list: a SimpleGamePageNetSource fetches pages, sendMessage receives each answer
 * and showItems adds it to the list, while the XListView's pull and scroll gestures call onRefresh
 * and onLoadMore. The refreshing flag ties a refresh request to its answer, so that answer
 * replaces the rows instead of appending. Subclasses change listTitle, createSource, initList and
 * showItems.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.cytabex.ppc.widgets.pulllist.XListView;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.net.NetSourceListener;
import com.prinorio.net.datasource.base.GameTypeData;
import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.GameListAdapter;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * The games of GAME_LISTCODE (title GAME_TITLE), page by page: pull to refresh, scroll to the end
 * for the next page. Subclasses give other sources.
 */
public class GameListActivity extends ActionBarActivity implements XListView.IXListViewListener,
		NetSourceListener<GameTypeData> {
	protected XListView xlv;
	protected SimpleGamePageNetSource source;
	private GameListAdapter adapter;
	/**
	 * Holds the games of every page loaded so far, in order; the list is cleared only when a
	 * refresh answer arrives.
	 */
	private final ArrayList<GameBean> games = new ArrayList<GameBean>();
	private boolean refreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedAddWaitingView(true);
		setContentView(R.layout.scr_list);
		setTitle(listTitle());
		source = createSource();
		source.setListener(this);
		xlv = findViewById(R.id.xlv);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this, 0);
		xlv.setEmptyView(findViewById(R.id.empty_text));
		initList();
		showWaiting();
		// The first request starts after the listener is set and the list is built, so its answer
		// has somewhere to go.
		source.doRequest();
	}

	protected String listTitle() {
		return getIntent().getStringExtra(UIUtils.GAME_TITLE);
	}

	protected SimpleGamePageNetSource createSource() {
		return new SimpleGamePageNetSource(getIntent().getStringExtra(UIUtils.GAME_LISTCODE));
	}

	protected void initList() {
		adapter = new GameListAdapter(this);
		xlv.setAdapter(adapter);
		// Positions count header rows, so their number is subtracted to get the adapter index.
		xlv.setOnItemClickListener((parent, view, position, id) ->
				adapter.onItemClick(position - xlv.getHeaderViewsCount(), false));
		xlv.setOnItemLongClickListener((parent, view, position, id) -> {
			adapter.onItemLongClick(this, position - xlv.getHeaderViewsCount());
			return true;
		});
	}

	/** Shows one page of items; the first page after a refresh replaces the rows. */
	protected void showItems(ArrayList<GameListItemBean> items, boolean replace) {
		if (replace) {
			games.clear();
		}
		for (GameListItemBean item : items) {
			if (item.game != null) {
				games.add(item.game);
			}
		}
		adapter.setData(games);
	}

	@Override
	public void sendMessage(final int code, final GameTypeData data) {
		runOnUiThread(() -> {
			if (isFinishing()) {
				return;
			}
			hideWaiting();
			if (code == 100) {
				// After a failed refresh the old rows stay; the flag is still cleared and both
				// loading indicators stop in every case.
				showItems(data.items, refreshing);
			} else {
				ToastUtils.showToast(R.string.toast_net_error);
			}
			refreshing = false;
			xlv.stopRefresh();
			xlv.stopLoadMore();
		});
	}

	@Override
	public void onRefresh(int id) {
		refreshing = true;
		// The source is reset before the request, and because refreshing is now true, the answer
		// replaces all rows.
		source.reset();
		source.doRequest();
	}

	@Override
	public boolean hasMoreData(int id) {
		return source.hasNextPage();
	}

	@Override
	public void onLoadMore(int id) {
		source.doRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter can be null: a subclass that replaces initList, as GameSubjectListActivity
		// does, never creates it.
		if (adapter != null) {
			adapter.setDownlaodRefreshHandle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.removeDownLoadHandler();
		}
	}

	@Override
	public String getActivityName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
