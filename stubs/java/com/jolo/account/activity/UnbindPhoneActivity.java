/*
 * Stand-in for the jolo account SDK's unbind-phone screen: shows the signed-in user's phone
 * number and removes it when confirmed.
 */
package com.jolo.account.activity;

import android.os.Bundle;

import com.cytabex.ppc.activity.FormActivity;
import com.jolo.account.JoloAccoutUtil;
import com.prinorio.beans.UserBean;
import com.prinorio.zeropone.R;

public class UnbindPhoneActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserBean user = JoloAccoutUtil.getCurUser();
        initForm(R.string.unbind_myphone, user == null ? null : user.bindphone, 0, 0, false, R.string.unbind_myphone);
    }

    @Override
    protected void onSubmit() {
        UserBean user = JoloAccoutUtil.getCurUser();
        if (user != null) {
            user.bindphone = null;
            JoloAccoutUtil.updateCurUserInfo(user, 0, null);
        }
        finish();
    }
}
