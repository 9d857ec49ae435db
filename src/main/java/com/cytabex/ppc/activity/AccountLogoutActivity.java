package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/** Cancels the account "AUTH_USERNAME_KEY" after the user confirms: the user is signed out. */
public class AccountLogoutActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm(R.string.my_account_logout, getString(R.string.scr_account_logout_tip,
				getIntent().getStringExtra("AUTH_USERNAME_KEY")), 0, 0, false, R.string.scr_account_logout_btn);
	}

	@Override
	protected void onSubmit() {
		UIUtils.logOff(this);
		finish();
	}
}
