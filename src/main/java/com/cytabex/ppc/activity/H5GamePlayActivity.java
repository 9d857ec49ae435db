package com.cytabex.ppc.activity;

import android.os.Bundle;

/** Plays the H5 game at "h5_game_url"; the game's home-screen shortcut opens it. */
public class H5GamePlayActivity extends PrivacyStatementActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("LINK_URL", getIntent().getStringExtra("h5_game_url"));
		super.onCreate(savedInstanceState);
	}
}
