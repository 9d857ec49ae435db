/*
 * Shows one preordered game's name and preorder state in a form. start() packs the game's package
 * name, name, code and state into the intent. onCreate formats the name and state into the text,
 * and onSubmit opens the game's detail page from the same extras.
 */
package com.cytabex.ppc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/** One preordered game: its name and preorder state, and the way to its detail page. */
public class PreorderDetailActivity extends FormActivity {

	public static void start(Activity ctx, String gamePkgName, String gameName, String gameCode, short preorderStatus) {
		Intent i = new Intent(ctx, PreorderDetailActivity.class);
		i.putExtra(UIUtils.DETAIL_GAME_PKGNAME, gamePkgName);
		i.putExtra(UIUtils.DETAIL_GAME_NAME, gameName);
		i.putExtra(UIUtils.DETAIL_GAME_CODE, gameCode);
		// Put as a short, so getShortExtra in onCreate finds it; a value of another type would
		// read as the default 0.
		i.putExtra("preorder_status", preorderStatus);
		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		initForm(R.string.scr_preorder_title, getString(R.string.scr_preorder_detail,
				i.getStringExtra(UIUtils.DETAIL_GAME_NAME), i.getShortExtra("preorder_status", (short) 0)),
				0, 0, false, R.string.scr_game_detail);
	}

	@Override
	protected void onSubmit() {
		Intent i = getIntent();
		UIUtils.gotoGameDetail(i.getStringExtra(UIUtils.DETAIL_GAME_CODE), i.getStringExtra(UIUtils.DETAIL_GAME_PKGNAME),
				i.getStringExtra(UIUtils.DETAIL_GAME_NAME), null);
	}
}
