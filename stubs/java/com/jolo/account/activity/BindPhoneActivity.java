/*
 * Stand-in for the jolo account SDK's bind-phone screen: binds a phone number to the signed-in
 * user kept by JoloAccoutUtil and closes.
 */
package com.jolo.account.activity;

import android.os.Bundle;

import com.cytabex.ppc.activity.FormActivity;
import com.jolo.account.JoloAccoutUtil;
import com.prinorio.beans.UserBean;
import com.prinorio.zeropone.R;

public class BindPhoneActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.my_phone, null, R.string.scr_phone, 0, false, R.string.ok);
    }

    @Override
    protected void onSubmit() {
        UserBean user = JoloAccoutUtil.getCurUser();
        if (user != null && !text(field1).isEmpty()) {
            user.bindphone = text(field1);
            JoloAccoutUtil.updateCurUserInfo(user, 0, null);
            finish();
        }
    }
}
