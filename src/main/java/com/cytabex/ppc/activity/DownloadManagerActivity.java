/*
 * Lists download tasks in a DownloadMgrAdapter and rebuilds the list from DownloadTaskMgr whenever
 * the download center reports a change, when the screen resumes, and after a dialog's positive
 * button. The change listener is registered only between onResume and onPause.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.DownloadTaskMgr;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.DownloadMgrAdapter;
import com.prinorio.zeropone.R;

/** The download tasks, loading ones first: pause, continue, continue all, delete, install, start. */
public class DownloadManagerActivity extends ActionBarActivity {
	private DownloadMgrAdapter adapter;

	private final UIDownLoadListener listener = new UIDownLoadListener() {
		@Override
		public void onRefreshUI(String key) {
			// The key is ignored; every change reloads the whole task list.
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = new ListView(this);
		lv.setId(android.R.id.list);
		setContentView(lv);
		setTitle(R.string.scr_downloads);
		adapter = new DownloadMgrAdapter(this);
		lv.setAdapter(adapter);
	}

	private void refresh() {
		adapter.updateDownloadTasks(DownloadTaskMgr.getInstance().getDownloadTasks());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppManagerCenter.setDownloadRefreshHandle(listener);
		// Refreshing here picks up changes that happened while the listener was removed.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppManagerCenter.removeDownloadRefreshHandle(listener);
	}

	@Override
	public void doPositiveClick(String tag, Object data) {
		adapter.doPositiveClick(tag, data);
		// The adapter acts on the dialog first, so the refresh sees its result.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.release();
	}

	@Override
	public String getActivityName() {
		return "DownloadManagerActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
