/*
 * Shows a paged list of game preorder items in a pull-to-refresh XListView and opens a detail
 * screen when a row is tapped. The constructor inflates the layout and sends the first page
 * request, so the view exists before onCreateView returns it. Two MyPreorderMgr instances share
 * one result path through setData. The refresh manager's callback replaces the adapter contents
 * and the load-more manager's callback appends to them. setData also advances currentPage and sets
 * isLoadComplete, which hasMoreData reports to the list.
 */
package com.cytabex.ppc.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinorio.net.beans.GameSubscribeItem;
import com.prinorio.net.datasource.preordain.PreordainData;
import com.prinorio.ui.adapter.PreorderListAdapter;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.datamgr.MyPreorderMgr;
import com.prinorio.ui.pager.BasePager;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.widgets.pulllist.XListView;

import java.util.List;

public class PreorderListPage extends BasePager implements XListView.IXListViewListener{
	private XListView xlv;
	private View selfView;
	private TextView emptyText;
	private PreorderListAdapter<GameSubscribeItem> mAdapter;
	private MyPreorderMgr reloadMgr;
	private MyPreorderMgr loadMoreMgr;
	/**
	 * Time of the last load-more call in milliseconds; the starting zero lets the very first
	 * request through the 5-second check.
	 */
	private long lastLoadMoreTime = 0;
	/**
	 * Next page that load-more asks for; it starts at 1 and setData increments it after every
	 * successful response.
	 */
	private int currentPage = 1;
	/**
	 * Set to true once a response holds fewer than 20 items; hasMoreData reads it.
	 */
	private boolean isLoadComplete;
	
	private Activity mActivity;
	public PreorderListPage(RootActivity activity) {
		super(activity);
		mActivity = activity;
		initPager();
	}

	@Override
	public View onCreateView() {
		return selfView;
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void onActivityCreated() {
		
	}
	
	@Override
	public String getPageName() {
		return "PreorderListPage";
	}
	
	private void initPager() {
		initView();
		initData();
	}

	private void initView() {
		setNeedAddWaitingView(true);
		selfView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.activity_preorder_list, null);
		emptyText = selfView.findViewById(R.id.empty_text);
		xlv = selfView.findViewById(R.id.xlv);
		mAdapter = new PreorderListAdapter<GameSubscribeItem>(mActivity);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this, 0);
		xlv.setRefreshTime();
		xlv.setAdapter(mAdapter);
		xlv.setEmptyView(emptyText);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so adapter positions are shifted by one
				GameSubscribeItem item = (GameSubscribeItem) mAdapter.getItem(position -1);
				if(item == null) {
					return;
				}
				String gamePkgName = item.getGamePkgName();
				String gameName = item.getGameName();
				String gameCode = item.getGameCode();
				Short status = item.getStatus();
				// Status is a boxed Short, so it is checked before unboxing; a row with no status
				// opens nothing.
				if(status == null) {
					return;
				}
				short preorderStatus = status.shortValue();
				PreorderDetailActivity.start(mActivity,gamePkgName,gameName,gameCode,preorderStatus);
			}});
	}
	
	private void initData() {
		// Each manager is created once and keeps its callback, and later refresh and load-more
		// calls reuse it.
		if(reloadMgr == null) {
			reloadMgr = new MyPreorderMgr(new DataManagerCallBack() {
				
				@Override
				public void onBack(int flag, int arg1, int arg2,
						Object data) {
					// Only flag 100 carries data; any other flag shows a network error toast, and
					// the waiting view is hidden either way.
					if(flag != 100) {
						ToastUtils.showErrorToast(R.string.toast_net_error);
					} else {
						PreordainData r = (PreordainData)data;
						setData(true, r.result);
					}
					hideWaiting();
				}});
		}
		if(loadMoreMgr == null) {
			loadMoreMgr = new MyPreorderMgr(new DataManagerCallBack() {
				
				@Override
				public void onBack(int flag, int arg1, int arg2,
						Object data) {
					if(flag != 100) {
						ToastUtils.showErrorToast(R.string.toast_net_error);
					} else {
						PreordainData r = (PreordainData)data;
						setData(false, r.result);
					}
					hideWaiting();
				}});
		}
		// The first page goes through the load-more manager, so its result is appended to the
		// still empty adapter, and currentPage moves from 1 to 2.
		loadMoreMgr.getMyPreordainList(1, 1);
		showWaiting();
	}
	
	@Override
	public void onBack(int flag, int arg1, int arg2, Object data) {
		// Flag 100 replaces the list as a refresh does; of the other flags, only 110 shows an
		// error toast.
		if(flag != 100) {
			if(flag == 110) {
				ToastUtils.showErrorToast(R.string.toast_net_error);
			}
		} else {
			PreordainData r = (PreordainData)data;
			setData(true, r.result);
		}
	}
	@Override
	public void onRefresh(int id) {
		// After this reset, setData on the refresh response leaves currentPage at 2, so the next
		// load-more asks for page 2.
		currentPage = 1;
		reloadMgr.getMyPreordainList(1, 1);
	}
	@Override
	public boolean hasMoreData(int id) {
		return !isLoadComplete;
	}
	@Override
	public void onLoadMore(int id) {
		// ignore load-more requests that arrive within 5 seconds of the previous one
		long now = System.currentTimeMillis();
		if(now - lastLoadMoreTime > 5000) {
			if(loadMoreMgr != null) {
				loadMoreMgr.getMyPreordainList(1, currentPage);
			}
		}
		// The timestamp is updated even when the request is skipped, so calls that keep arriving
		// less than 5 seconds apart all stay ignored.
		lastLoadMoreTime = now;
	}
	
	private void setData(boolean reload, List<GameSubscribeItem> gsList) {
		// Runs on every successful response, including refreshes and empty results.
		currentPage ++;
		int size = (gsList == null? 0:gsList.size());
		if(reload) {
			mAdapter.setNewData(gsList);
		} else{
			if(size > 0) {
				mAdapter.addData(gsList);
			}
		}
		// Fewer than 20 items ends paging: a page of 20 keeps load-more enabled, while 7 items or
		// a null list (size 0) sets isLoadComplete.
		if(size < 20) {
			isLoadComplete = true;
		} else {
			isLoadComplete = false;
		}
	}
}
