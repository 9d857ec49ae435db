/*
 * Adds the intent's description as a non-selectable header before the parent builds the list.
 */
package com.cytabex.ppc.activity;

import android.widget.TextView;

import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/** The game list with its description (GAME_DESC) above the games. */
public class GameListPageActivity extends GameListActivity {

	@Override
	protected void initList() {
		TextView desc = new TextView(this);
		desc.setPadding(30, 20, 30, 20);
		desc.setTextColor(getResources().getColor(R.color.gray66));
		desc.setText(getIntent().getStringExtra(UIUtils.GAME_DESC));
		// The header goes in before super.initList sets the adapter, and the parent's click
		// handlers subtract it from positions.
		xlv.addHeaderView(desc, null, false);
		super.initList();
	}
}
