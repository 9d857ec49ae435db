package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.zeropone.R;

/**
 * Real-name verification of the user "AUTH_USERNAME_KEY": a verified user (realnameType 3) sees
 * that state; any other fills in the real name and ID number, which verifies the signed-in user.
 */
public class VerifiedActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("AUTH_USERNAME_KEY");
		UserBean user = BaseApplication.getCurUser();
		if (user != null && user.realnameType == 3) {
			initForm(R.string.name_auth_title, getString(R.string.scr_verified, name), 0, 0, false, 0);
		} else {
			initForm(R.string.name_auth_title, getString(R.string.scr_verify_tip, name),
					R.string.scr_real_name, R.string.scr_id_number, false, R.string.report_submit);
		}
	}

	@Override
	protected void onSubmit() {
		UserBean user = BaseApplication.getCurUser();
		if (user == null || text(field1).isEmpty() || text(field2).isEmpty()) {
			ToastUtils.showToast(R.string.scr_fill_all);
			return;
		}
		user.realnameType = 3;
		JoloAccoutUtil.updateCurUserInfo(user, 0, null);
		finish();
	}
}
