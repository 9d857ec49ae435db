package com.prinorio;

import android.app.Application;
import android.content.Context;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.UserBean;
import com.prinorio.util.AccountSPManager;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.util.FileUtils;

/** The application's shared state: its context, the current screen and the signed-in user. */
public class BaseApplication extends Application {

    public static Context appContext;
    public static Context curActivityContext;
    /** The package of this client, under which it updates itself. */
    public static String platformPkg;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        curActivityContext = appContext;
        platformPkg = getPackageName();
    }

    public static void initBaseApp() {
        FileUtils.initAppPath();
        ClientInfo.getInstance();
    }

    public static UserBean getCurUser() {
        return JoloAccoutUtil.getCurUser();
    }

    public static boolean isLogin() {
        return getCurUser() != null;
    }

    /** Never null: "-101" when nobody is signed in. */
    public static String getUserCode() {
        return AccountSPManager.getUserCode();
    }

    public static String getUserNickName() {
        UserBean user = getCurUser();
        return user == null ? "" : user.nickName;
    }

    public static String getHeadImg() {
        UserBean user = getCurUser();
        return user == null ? null : user.headImg;
    }

    /** This client is the plain game center, not the HTC game zone build. */
    public static boolean isHTCGameZone() {
        return false;
    }

    public static boolean isDownloadWIFIOnly() {
        return "on".equals(DataStoreUtils.readLocalInfo("wifi_only"));
    }
}
