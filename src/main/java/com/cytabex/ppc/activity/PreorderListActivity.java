/*
 * Hosts a PreorderListPage as its whole content and forwards resume, pause and destroy to it, so
 * the page follows this screen's lifecycle.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/** The user's preorders (PreorderListPage), under GAME_TITLE or "My preorders". */
public class PreorderListActivity extends ActionBarActivity {
	private PreorderListPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new PreorderListPage(this);
		setContentView(page.getView());
		String title = getIntent().getStringExtra(UIUtils.GAME_TITLE);
		// Null and empty titles both fall back to the default string.
		if (TextUtils.isEmpty(title)) {
			setTitle(R.string.scr_my_preorders);
		} else {
			setTitle(title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		page.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		page.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The page is destroyed after the superclass has torn the screen down.
		page.onDestroy();
	}

	@Override
	public String getActivityName() {
		return "PreorderListActivity";
	}

	/**
	 * Left empty, so answers arriving here are ignored.
	 */
	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
