/*
 * Stand-in for the jolo account SDK (a sign-in service, not rebuilt): keeps the signed-in user of
 * this client and hands its session and user code to the app's requests.
 */
package com.jolo.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinorio.beans.UserBean;
import com.prinorio.net.datasource.login.LoginNetSource;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.util.AccountSPManager;

import java.util.HashMap;
import java.util.Map;

public class JoloAccoutUtil {

    private static Context context;
    private static String platform;
    private static UserBean curUser;

    public static void initJoloAccountUtil(Context ctx, String platformName) {
        context = ctx;
        platform = platformName;
    }

    public static UserBean getCurUser() {
        return curUser;
    }

    /** Makes the user the current one (null signs out), with its session and user code. */
    public static void updateCurUserInfo(UserBean user, int accountType, Object extra) {
        curUser = user;
        if (user == null) {
            AccountSPManager.clearSession();
            AccountSPManager.clearUserCode();
        } else {
            AccountSPManager.saveSession(user.sessionid);
            AccountSPManager.saveUserCode(user.userCode);
        }
    }

    public static void logoff() {
        updateCurUserInfo(null, 0, null);
    }

    /**
     * Signs in again with the stored session; the callback gets, on the main thread, the code and
     * the LoginData (null unless the request came back).
     */
    public static void loginAuto(DataManagerCallBack callBack) {
        Handler handler = new Handler(Looper.getMainLooper());
        LoginNetSource source = new LoginNetSource();
        source.setListener((code, data) -> handler.post(() -> callBack.onBack(code, 0, 0, code == 100 ? data : null)));
        source.loginAuto();
    }

    /** Headers that identify the signed-in user to the account's web pages. */
    public static Map<String, String> getHttpHeader() {
        Map<String, String> headers = new HashMap<>();
        if (curUser != null) {
            headers.put("usercode", String.valueOf(curUser.userCode));
            headers.put("sessionid", String.valueOf(curUser.sessionid));
        }
        return headers;
    }
}
