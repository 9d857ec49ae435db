/*
 * Stand-in for the jolo account SDK's sign-in screen: signs a user in with user name and password
 * against the account server (the stand-in server's login answer), keeps the user in
 * JoloAccoutUtil, tells the app by the "bc_login_state" broadcast and closes.
 */
package com.jolo.account.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cytabex.ppc.activity.FormActivity;
import com.jolo.account.JoloAccoutUtil;
import com.prinorio.net.datasource.login.LoginNetSource;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.zeropone.R;

public class LoginActivity extends FormActivity {

    private final LoginNetSource source = new LoginNetSource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.login_login_btn, getIntent().getStringExtra("login_from"),
                R.string.scr_user_name, R.string.scr_password, true, R.string.login_login_btn);
        source.setListener((code, data) -> runOnUiThread(() -> {
            if (code == 100 && data.user != null) {
                JoloAccoutUtil.updateCurUserInfo(data.user, 0, null);
                sendBroadcast(new Intent("bc_login_state"));
                finish();
            } else {
                ToastUtils.showToast(code == 100 ? R.string.scr_login_failed : R.string.toast_net_error);
            }
        }));
    }

    @Override
    protected void onSubmit() {
        source.login(text(field1), text(field2));
    }
}
