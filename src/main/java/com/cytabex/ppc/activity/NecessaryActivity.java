/*
 * Shows a list of games passed in the intent, under a title from another extra. Taps go to the
 * adapter, and the adapter's download refresh handler is attached only between onResume and
 * onPause.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.prinorio.beans.GameBean;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.GameListAdapter;
import com.prinorio.ui.util.UIUtils;

import java.util.ArrayList;

/** The necessary games handed over in "games", under "title". */
public class NecessaryActivity extends ActionBarActivity {
	private GameListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = new ListView(this);
		// The list is built in code, so it is given the standard list id here.
		lv.setId(android.R.id.list);
		setContentView(lv);
		setTitle(getIntent().getStringExtra(UIUtils.NESSARY_TITLE));
		adapter = new GameListAdapter(this);
		ArrayList<GameBean> games = (ArrayList<GameBean>) getIntent().getSerializableExtra(UIUtils.NESSARY_GAMES);
		// A missing extra gives an empty list rather than a null adapter list.
		adapter.setData(games == null ? new ArrayList<GameBean>() : games);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener((parent, view, position, id) -> adapter.onItemClick(position, false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.setDownlaodRefreshHandle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.removeDownLoadHandler();
	}

	@Override
	public String getActivityName() {
		return "NecessaryActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
