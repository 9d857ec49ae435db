/*
 * Opens a notice page in the base page screen by writing its title and its address (the base link
 * plus the notice id) into the intent before super.onCreate runs.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.ui.util.UIUtils;

/** The notice "notice_id" under its title "notice_title". */
public class NoticeDetailActivity extends PrivacyStatementActivity {
	static final String NOTICE_URL = "http://m.gamecenter.example/notice.html?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("LINK_TITLE", getIntent().getStringExtra(UIUtils.NOTICE_TITLE));
		getIntent().putExtra("LINK_URL", NOTICE_URL + getIntent().getStringExtra(UIUtils.NOTICE_ID));
		super.onCreate(savedInstanceState);
	}
}
