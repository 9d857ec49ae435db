/*
 * Stand-in for the jolo account SDK's change-password screen: takes the current and the new
 * password of the signed-in user kept by JoloAccoutUtil and closes.
 */
package com.jolo.account.activity;

import android.os.Bundle;
import android.text.InputType;

import com.cytabex.ppc.activity.FormActivity;
import com.jolo.account.JoloAccoutUtil;
import com.prinorio.beans.UserBean;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.zeropone.R;

public class ModifyPwdActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.my_modify_pwd, null, R.string.scr_old_pwd, R.string.scr_new_pwd, true, R.string.ok);
        field1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void onSubmit() {
        UserBean user = JoloAccoutUtil.getCurUser();
        if (user == null || !text(field1).equals(String.valueOf(user.password)) || text(field2).isEmpty()) {
            ToastUtils.showToast(R.string.scr_wrong_pwd);
            return;
        }
        user.password = text(field2);
        JoloAccoutUtil.updateCurUserInfo(user, 0, null);
        finish();
    }
}
