package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.zeropone.R;

/** Tells how to let the launcher take the game shortcuts when none appeared. */
public class ShortcutTipActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm(R.string.scr_shortcut_tip_title, getString(R.string.scr_shortcut_tip), 0, 0, false, 0);
	}
}
