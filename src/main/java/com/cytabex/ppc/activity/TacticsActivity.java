/*
 * Shows a tactics article in the base page screen by copying its title and address into the intent
 * before super.onCreate; if no article was passed, nothing is copied.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.beans.TacticsBean;
import com.prinorio.ui.util.UIUtils;

/** The tactics article handed over in "tactics". */
public class TacticsActivity extends PrivacyStatementActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TacticsBean tactics = (TacticsBean) getIntent().getSerializableExtra(UIUtils.TACTICS_DATA);
		if (tactics != null) {
			getIntent().putExtra("LINK_TITLE", tactics.tacticsTitle);
			getIntent().putExtra("LINK_URL", tactics.tacticsUrl);
		}
		super.onCreate(savedInstanceState);
	}
}
