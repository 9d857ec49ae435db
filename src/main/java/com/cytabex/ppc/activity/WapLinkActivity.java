/*
 * Opens a passed link in the base page screen by writing its address into the intent before
 * super.onCreate; a missing link writes null.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.beans.WapLinkBean;
import com.prinorio.ui.util.UIUtils;

/** The page of the link handed over in "waplink". */
public class WapLinkActivity extends PrivacyStatementActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WapLinkBean link = (WapLinkBean) getIntent().getSerializableExtra(UIUtils.WAP_LINK);
		getIntent().putExtra("LINK_URL", link == null ? null : link.wapUrl);
		super.onCreate(savedInstanceState);
	}
}
