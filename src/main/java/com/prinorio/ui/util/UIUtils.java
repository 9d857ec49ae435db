/*
 * Static helpers that open the app's screens, launch installed games, start downloads, share text
 * and manage login state. Almost every method builds an Intent against the shared
 * MainApplication.curActivityContext, so that field must hold a live context before any helper
 * runs. The public string constants are the extra keys that the receiving activities read back.
 * Starting an online game is the one multi-step flow: startGame records the game, startOnlineGame
 * requests a key asynchronously and shows a waiting dialog, and the handler reply launches the
 * game through gotoCPGame. The statics startOnlineGame, waitDialog and autoLogincCallback hold
 * state between a request and its reply.
 */
package com.prinorio.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jolo.account.JoloAccoutUtil;
import com.jolo.account.activity.LoginActivity;
import com.jolo.jolopay.utils.CommonPreferences;
import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameBeanEx;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.beans.PermissionCategoryBean;
import com.prinorio.beans.TacticsBean;
import com.prinorio.beans.WapLinkBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.local.datasource.mygame.MyGameBean;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.net.datasource.login.LoginData;
import com.prinorio.net.datasource.onlinekey.OnlineGameKeyNetSource;
import com.prinorio.net.datasource.onlinekey.OnlineKey;
import com.prinorio.net.datasource.statistics.StatisticsGameEvent;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.dialog.MobileDownloadDialog;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.util.JLog;
import com.prinorio.util.ShortcutUtil;
import com.prinorio.util.StatisticsUtils;
import com.prinorio.util.permission.PermissionUtil;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.MainApplication;
import com.cytabex.ppc.activity.BigImgViewActivity;
import com.cytabex.ppc.activity.DesktopActivity;
import com.cytabex.ppc.activity.FeedbackGameActivity;
import com.cytabex.ppc.activity.GameDetailActivity;
import com.cytabex.ppc.activity.GameDetailRelativeActivity;
import com.cytabex.ppc.activity.GameDetailVideoActivity;
import com.cytabex.ppc.activity.GameListActivity;
import com.cytabex.ppc.activity.GameListPageActivity;
import com.cytabex.ppc.activity.GameSubjectListActivity;
import com.cytabex.ppc.activity.GiftActivity;
import com.cytabex.ppc.activity.JumptoActivity;
import com.cytabex.ppc.activity.MainActivity;
import com.cytabex.ppc.activity.NecessaryActivity;
import com.cytabex.ppc.activity.NoticeDetailActivity;
import com.cytabex.ppc.activity.PermissionListActivity;
import com.cytabex.ppc.activity.PreorderListActivity;
import com.cytabex.ppc.activity.RootActivity;
import com.cytabex.ppc.activity.SearchActivity;
import com.cytabex.ppc.activity.SearchKeyWordActivity;
import com.cytabex.ppc.activity.SearchTagAppListActivity;
import com.cytabex.ppc.activity.TacticsActivity;
import com.cytabex.ppc.activity.TicketCenterActivity;
import com.cytabex.ppc.activity.WapLinkActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    /**
     * Extra keys shared by the launch helpers below and the activities that read them; renaming
     * one breaks the lookup on the receiving side.
     */
    public final static String APP_TAG = "app_tag";
    // gocode:
    // gotoGameDetail
    public final static String DETAIL_GAME_CODE = "gamecode";
    // gopkg name:
    // gotoGameDetail
    public final static String DETAIL_GAME_PKGNAME = "gamepkgname";
    /**
     * Written only by gotoGameDetailByURI, as an int extra.
     */
    public final static String DETAIL_PAGE_TYPE = "pagetype";
    // game name:
    // gotoGameDetail
    public final static String DETAIL_GAME_NAME = "gamename";
    /**
     * Carries the same boolean that gotoGameDetail also writes under DETAIL_FROM_3RD_MARKET.
     */
    public final static String DETAIL_GAME_SOURCE = "gamesource";
    // 是否来自第三方市场
    // gotoGameDetail
    public final static String DETAIL_FROM_3RD_MARKET = "3rd_market";
    // code来自哪个列表
    // gotoGameDetail
    public final static String DETAIL_FROM_LISTCODE = "fromlistcode";
    // 使用com.prinorio.beans.GameBeanEx
    public final static String NESSARY_GAMES = "games";
    // 使用String
    public final static String NESSARY_TITLE = "title";
    /**
     * SearchActivity gets either this key or SEARCH_HOT_KEY, depending on which helper started it.
     */
    public final static String SEARCH_KEY = "searchkey";
    public final static String SEARCH_HOT_KEY = "searchhotkey";
    public final static String GAME_LISTCODE = "GAME_LISTCODE";
    public final static String GAME_PERMISSION = "GAME_PERMISSION";
    public final static String GAME_DESC = "GAME_DESC";
    public final static String GAME_TITLE = "GAME_TITLE";
    public final static String GAME_VIDEOURL = "gameVideoUrl";
    public final static String GIFTS_GAMEGIFTCODE = "gamegiftcode";
    public final static String GIFTS_DATA = "gift_data";
    public final static String TACTICS_DATA = "tactics";
    public final static String NOTICE_ID = "notice_id";
    public final static String NOTICE_TITLE = "notice_title";
    /**
     * The small and big cover URL lists travel as ArrayList<String> extras, and
     * BIGCOVER_CURRENTITEM indexes into them.
     */
    public final static String BIGCOVER_SMALLURL = "small_url";
    public final static String BIGCOVER_BIGURL = "big_url";
    public final static String BIGCOVER_CURRENTITEM = "currentItem";
    public final static String BIGCOVER_DISPLAYTYOE = "displayType";
    /**
     * gotoActivity(Class, Bundle) nests the caller's bundle under this single key, so the receiver
     * must read it with getBundleExtra rather than from the top-level extras.
     */
    public final static String UI_BUNDLE_KEY = "bundle";
    /**
     * Used both as the WapLinkBean extra for WapLinkActivity and as the optional link extra for
     * the game detail screen.
     */
    public final static String WAP_LINK = "waplink";

    /**
     * Static reference to the pending auto-login callback; it is set just before loginAuto runs
     * and cleared inside onBack, so it stays reachable until the reply arrives.
     */
    private static DataManagerCallBack autoLogincCallback;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is not an
     * Activity.
     */
    public static void gotoActivity(Class<?> clazz) {
        Intent i = new Intent(MainApplication.curActivityContext, clazz);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * The title and URL go under the literal keys LINK_TITLE and LINK_URL, so the target class
     * must read those exact names.
     */
    public static void gotoWebActivity(String title,String url,Class<?> clazz) {
        Intent i = new Intent(MainApplication.curActivityContext, clazz);
        i.putExtra("LINK_TITLE",title);
        i.putExtra("LINK_URL",url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * The whole bundle is stored as one extra under UI_BUNDLE_KEY rather than being merged into
     * the intent's extras.
     */
    public static void gotoActivity(Class<?> clazz, Bundle bundle) {
        Intent i = new Intent(MainApplication.curActivityContext, clazz);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(UI_BUNDLE_KEY, bundle);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * Opens the URL through a chooser titled for browser selection, but only when at least one
     * activity resolves the VIEW intent; otherwise it shows a toast instead.
     */
    public static void gotoBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // 声明url跳转到的activity时需要的category
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // queryIntentActivities returns an empty list rather than throwing when nothing can handle
        // the URL, and that is what lets the size check below decide between the chooser and the
        // toast.
        List<ResolveInfo> resolveInfos = MainApplication.curActivityContext
                .getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_ALL);
        Log.e("GamedetailActivity", "resolveInfos size:" + resolveInfos.size());
        // 用queryIntentActivities判定是否可以跳转到浏览器
        if (resolveInfos.size() > 0) {
            // The chooser wraps the VIEW intent so the user picks which app opens the link.
            MainApplication.curActivityContext.startActivity(Intent
                    .createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(MainApplication.curActivityContext,
                    "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
        }
        // 若当前浏览器会出现在列表中时，可以用resolveActivity
        intent.resolveActivity(MainApplication.curActivityContext
                .getPackageManager());
    }

    /**
     * Unlike the other helpers, this one uses the caller's activity, so the result comes back to
     * that activity's onActivityResult with the given request code.
     */
    public static void gotoActivityForResult(Activity activity,
                                             Class<?> clazz, int code) {
        Intent i = new Intent(activity, clazz);
        activity.startActivityForResult(i, code);
    }

    // 启动游戏
    public static void startGame(GameBean game) {
        // A null game is ignored before anything is recorded locally.
        if (game == null)
            return;
        JLog.i("UIUtils", "startGame");
        // The game is stored in the local my-games list and flagged before launching, so it shows
        // up as played even if the launch later fails.
        MyGameBean localGame = MyGamesDataSource.getInstance().addGame(game);
        MyGamesDataSource.getInstance().setMygameFlag(localGame, 1, 0);
        // Online games go through the async key flow, and every other type starts directly by
        // package name.
        if (game.gameType == GameBean.GameType.ONLINE_GAME) {
            // When getUserCode returns the literal "-101", a login dialog is shown and the method
            // returns, so no launch and no statistics event happen.
            if(MainApplication.getUserCode().equals("-101")){
                DialogUtils.showLoginDialog();
                return;
            }
            startOnlineGame(game);
        } else {
            startSingleGame(game.gamePkgName);
        }
        // Exactly one launch event is recorded, and only when the game has a code. itemType 4 is
        // checked first, so a game with itemType 4 that is also fromOtherSource counts as
        // from-market.
        if (game.gameCode != null) {
            if (game.itemType == 4) {// 上报from_market
                StatisticsUtils.addGameEvent(new StatisticsGameEvent(
                        (short) 14, game.gameCode,
                        game.gamePkgName,
                        StatisticsGameEvent.GAMEEVENT_FROM_MARKET, null));
            } else if (game.fromOtherSource) {// 来自第三方市场
                StatisticsUtils.addGameEvent(new StatisticsGameEvent(
                        (short) 14, game.gameCode,
                        game.gamePkgName,
                        StatisticsGameEvent.GAMEEVENT_FROM_THIRD_APP_MARKET, null));
            } else { // 上报本地启动
                StatisticsUtils.addGameEvent(new StatisticsGameEvent(
                        (short) 14, game.gameCode,
                        game.gamePkgName, StatisticsGameEvent.GAMEEVENT_FROM_SELF,
                        null));
            }
        }
    }

    // 启动单机游戏
    public static void startSingleGame(String pkgname) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; that case shows a toast and stops.
        Intent appStartIntent = MainApplication.curActivityContext
                .getPackageManager().getLaunchIntentForPackage(pkgname);
        if (appStartIntent == null) {
            ToastUtils.showToast(R.string.toast_content_8);
            return;
        }
        // setFlags replaces whatever flags the launch intent already had with just NEW_TASK.
        appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.curActivityContext.startActivity(appStartIntent);
    }

    // 当前正在启动的手游
    private static GameBean startOnlineGame;
    /**
     * Waiting dialog for the current online-game key request; its dismiss listener resets both
     * this field and startOnlineGame to null.
     */
    private static Dialog waitDialog;

    // 启动手游
    private static void startOnlineGame(GameBean game) {
        // A second tap on the game already being started, as judged by GameBean.equals, is ignored
        // while its key request is pending. A different game replaces startOnlineGame and opens a
        // new dialog.
        if (game == null || game.equals(startOnlineGame))
            return;
        startOnlineGame = game;
        // The dialog and its dismiss listener are set up before the request is sent, so any reply
        // path can close it and reset the shared state.
        waitDialog = DialogUtils.createWaitingDialog(
                MainApplication.curActivityContext, R.string.wait_online_key);
        DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                startOnlineGame = null;
                waitDialog = null;
            }
        };
        waitDialog.setOnDismissListener(onDismiss);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread with a Looper (normally the UI thread), and the reply is handled there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message with what == 100 is a key reply; any other value shows the failure
                // toast.
                if (100 == msg.what) {
                    OnlineKey okey = (OnlineKey) msg.obj;
                    // The reply's game code must match the game still pending; a reply for another
                    // game, or one arriving after the dialog cleared the state, launches nothing.
                    if (okey != null && startOnlineGame != null
                            && startOnlineGame.gameCode.equals(okey.getGameCode())) {
                        gotoCPGame(startOnlineGame.gamePkgName,
                                startOnlineGame.gameCode, okey.getGameSignature(),
                                startOnlineGame.gameActivity,
                                startOnlineGame.gameIconSmall);
                        // Cleared right after launching, so a duplicate reply cannot start the
                        // game twice.
                        startOnlineGame = null;
                    }

                }else{
                    ToastUtils.showToast(R.string.get_online_key_failed);
                }
                super.handleMessage(msg);
                // Dismissing on every reply also fires the dismiss listener, which resets
                // startOnlineGame and waitDialog for the next launch.
                if (waitDialog != null)
                    waitDialog.dismiss();
            }

        };

        // The request runs asynchronously and answers through the handler above; the dialog is
        // shown after the request is queued.
        OnlineGameKeyNetSource.getOnlineGameKey(startOnlineGame.gameCode, handler);
        waitDialog.show();
    }

    /**
     * The category list goes into a Bundle as a Serializable under GAME_PERMISSION, so
     * PermissionCategoryBean must stay serializable.
     */
    public static void gotoGamePermissionListActivity(
            ArrayList<PermissionCategoryBean> list) {
        Intent i = new Intent(MainApplication.curActivityContext, PermissionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_PERMISSION, list);
        i.putExtras(bundle);
        MainApplication.curActivityContext.startActivity(i);
    }

    // 启动网游
    public static void gotoCPGame(String packageName, String gameCode,
                                  String signature, String activityClass, String gameIcon) {
        // Both package and activity class are required to build the explicit ComponentName; if
        // either is null, nothing happens.
        if (packageName == null || activityClass == null)
            return;
        ComponentName cn = new ComponentName(packageName, activityClass);
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.setAction(Intent.ACTION_VIEW);
        // The game activity receives the current user's code and nickname, the game code, the
        // signature under MD5, this app's package name and the icon, all under fixed literal keys
        // the game must read.
        intent.putExtra("USER_ID",MainApplication.getUserCode());
        intent.putExtra("USER_NAME", MainApplication.getUserNickName());
        intent.putExtra("GAME_ID", gameCode);
        intent.putExtra("MD5", signature);
        intent.putExtra("PACKAGE", MainApplication.curActivityContext.getPackageName());
        intent.putExtra("ICON", gameIcon);
        try {
            // NEW_TASK is set only for a non-null but empty signature; a null or non-empty
            // signature starts with no flags.
            if (signature != null && signature.length() < 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            MainApplication.curActivityContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.toast_content_8);
        }
    }

    /**
     * Passes the list code, title and description under the GAME_* keys; the list and page
     * variants below use the same three keys.
     */
    public static void gotoGameListActivity(String listCode, String title,
                                            String desc) {
        Intent i = new Intent(MainApplication.curActivityContext, GameListActivity.class);
        i.putExtra(GAME_LISTCODE, listCode);
        i.putExtra(GAME_TITLE, title);
        i.putExtra(GAME_DESC, desc);
        MainApplication.curActivityContext.startActivity(i);
    }

    public static void gotoPreorderListActivity(String listCode, String title,
                                                String desc) {
        Intent i = new Intent(MainApplication.curActivityContext, PreorderListActivity.class);
        i.putExtra(GAME_LISTCODE, listCode);
        i.putExtra(GAME_TITLE, title);
        i.putExtra(GAME_DESC, desc);
        MainApplication.curActivityContext.startActivity(i);
    }

    public static void gotoGameListPageActivity(String listCode, String title,
                                                String desc) {
        Intent i = new Intent(MainApplication.curActivityContext, GameListPageActivity.class);
        i.putExtra(GAME_LISTCODE, listCode);
        i.putExtra(GAME_TITLE, title);
        i.putExtra(GAME_DESC, desc);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * Shortest overload: not from a third-party market and no link, delegating to the full
     * version.
     */
    public static void gotoGameDetail(String gamecode, String gamepkg,
                                      String gamename, String listcode) {
        gotoGameDetail(gamecode, gamepkg, gamename, false, listcode, null);
    }

    /**
     * Delegates with a null WapLinkBean.
     */
    public static void gotoGameDetail(String gamecode, String gamepkg,
                                      String gamename, boolean from3rdmarket, String listcode) {
        gotoGameDetail(gamecode, gamepkg, gamename, from3rdmarket, listcode,
                null);
    }

    public static void gotoGameDetail(String gamecode, String gamepkg,
                                      String gamename, boolean from3rdmarket, String listcode,
                                      WapLinkBean waplink) {
        Intent i = new Intent(MainApplication.curActivityContext, GameDetailActivity.class);
        // Null code, package, name and list code are left out of the intent rather than stored as
        // null, so the detail screen sees them as absent.
        if (gamecode != null)
            i.putExtra(UIUtils.DETAIL_GAME_CODE, gamecode);
        if (gamepkg != null)
            i.putExtra(UIUtils.DETAIL_GAME_PKGNAME, gamepkg);
        // The third-party flag is written under two keys, DETAIL_FROM_3RD_MARKET and
        // DETAIL_GAME_SOURCE, with the same value.
        i.putExtra(UIUtils.DETAIL_FROM_3RD_MARKET, from3rdmarket);
        if (gamename != null)
            i.putExtra(UIUtils.DETAIL_GAME_NAME, gamename);
        i.putExtra(UIUtils.DETAIL_GAME_SOURCE, from3rdmarket);
        if (listcode != null)
            i.putExtra(UIUtils.DETAIL_FROM_LISTCODE, listcode);
        if (waplink != null)
            i.putExtra(UIUtils.WAP_LINK, waplink);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * Always tags the source list as "fromAPP" and adds the page type; code and package are stored
     * even when null.
     */
    public static void gotoGameDetailByURI(String gamecode, String gamepkg,
                                           int pageType) {
        Intent intent = new Intent(MainApplication.curActivityContext, GameDetailActivity.class);
        intent.putExtra(UIUtils.DETAIL_GAME_CODE, gamecode);
        intent.putExtra(UIUtils.DETAIL_GAME_PKGNAME, gamepkg);
        intent.putExtra(UIUtils.DETAIL_FROM_LISTCODE, "fromAPP");
        intent.putExtra(UIUtils.DETAIL_PAGE_TYPE, pageType);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * displayType is stored as a byte extra, so the receiver must read it with getByteExtra.
     */
    public static void gotoBigcoverActivity(
            ArrayList<String> smallCoverUrls,
            ArrayList<String> bigCoverUrls,
            int currentIndex,
            byte displayType) {
        Intent intent = new Intent(MainApplication.curActivityContext,
                BigImgViewActivity.class);
        // 使用数组传递
        intent.putExtra(BIGCOVER_SMALLURL, smallCoverUrls);
        intent.putExtra(BIGCOVER_BIGURL, bigCoverUrls);
        // 设置当前显示图片
        intent.putExtra(BIGCOVER_CURRENTITEM, currentIndex);
        // 设置显示模式
        intent.putExtra(BIGCOVER_DISPLAYTYOE, displayType);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * The video URL goes under GAME_VIDEOURL with no check for null or empty.
     */
    public static void gotoGameDetailVideoActivity(String videoUrl) {
        Intent intent = new Intent(MainApplication.curActivityContext,
                GameDetailVideoActivity.class);
        intent.putExtra(GAME_VIDEOURL, videoUrl);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * The TacticsBean is passed as an intent extra, so it must be Serializable or Parcelable for
     * putExtra to accept it.
     */
    public static void gotoTacticsActivity(TacticsBean tactics) {
        Intent intent = new Intent(MainApplication.curActivityContext, TacticsActivity.class);
        intent.putExtra(TACTICS_DATA, tactics);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * The gift bean may be null, as in onClickGameListItem; the code alone then identifies the
     * gift.
     */
    public static void gotoGiftActivity(String gamegiftcode, GameGiftBean gift) {
        Intent intent = new Intent(MainApplication.curActivityContext, GiftActivity.class);
        intent.putExtra(GIFTS_GAMEGIFTCODE, gamegiftcode);
        intent.putExtra(GIFTS_DATA, gift);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * The notice code and title go under NOTICE_ID and NOTICE_TITLE.
     */
    public static void gotoNoticeActivity(String code, String title) {
        Intent intent = new Intent(MainApplication.curActivityContext, NoticeDetailActivity.class);
        intent.putExtra(NOTICE_ID, code);
        intent.putExtra(NOTICE_TITLE, title);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * Same target as gotoActivity(TicketCenterActivity.class), but without the NEW_TASK flag.
     */
    public static void gotoTicketCenterActivity() {
        Intent intent = new Intent(MainApplication.curActivityContext,
                TicketCenterActivity.class);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * Starts the VIEW intent directly, with no chooser and no resolve check; if no activity can
     * handle it, startActivity throws ActivityNotFoundException to the caller.
     */
    public static void gotoWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        MainApplication.curActivityContext.startActivity(intent);
    }


    public static void gotoMarket(String pkgname, String gamecode) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgname);
            Intent intent = new Intent();
            intent.setData(uri);
            MainApplication.curActivityContext.startActivity(intent);
            // The statistics event is recorded only after startActivity returns, so a failed
            // launch records nothing.
            StatisticsUtils.addGameEvent(new StatisticsGameEvent(
                    (short) 10, gamecode,
                    pkgname, StatisticsGameEvent.GAMEEVENT_FROM_MARKET, "market"));
        } catch (Exception e) {
            // Any exception, including no app handling the market URI, ends here with an error
            // toast.
            ToastUtils.showErrorToast(R.string.errot_no_market);
        }
    }

    // 注销用户
    public static void logOff(Context mContext) {
        // Logs off through JoloAccoutUtil first, then sends the bc_login_state broadcast so
        // receivers refresh after the state has changed.
        JoloAccoutUtil.logoff();
        MainApplication.curActivityContext
                .sendBroadcast(new Intent("bc_login_state"));

    }

    // 登录用户
    public static void doLogin(Activity context, int act) {
        // Without a network connection, only a toast is shown and the login screen is not opened.
        if (!ClientInfo.netIsConnect()) {
            ToastUtils.showToast(R.string.toast_net_error);
            return;
        }
        // 记录类型
        if (act == 0) {
            String athType = DataStoreUtils.readLocalInfo("account_type");
            try {
                int istHtcerType = Integer.valueOf(athType);
            } catch (Exception e) {
            }
        }
        // Opens LoginActivity through gotoActivity, so it starts from curActivityContext with
        // NEW_TASK, not from the passed activity.
        gotoActivity(LoginActivity.class);
    }

    /**
     * Silent login attempt that runs only after the user has accepted the privacy agreement and a
     * network is available; otherwise it returns without any message.
     */
    public static void doAutoLogin(Activity context) {
        // Reads the agreement flag from CommonPreferences, using the two LOGIN_PRIVACY_AGREEMENT
        // constants as store and key. The default is false, so a fresh install never auto-logs in.
        boolean state = (boolean) CommonPreferences.getData(context,LOGIN_PRIVACY_AGREEMENT_STATE,LOGIN_PRIVACY_AGREEMENT_KEY,false);
        if(!state){
            return;
        }
        if (!ClientInfo.netIsConnect()) {
            return;
        }
        // 记录类型
        String athType = DataStoreUtils.readLocalInfo("account_type");
        try {
            int istHtcerType = Integer.valueOf(athType);
        } catch (Exception e) {
        }

        // The reply's obj is cast to LoginData; a null result or a result with no user clears the
        // current user, and only a real user triggers the login-state broadcast.
        DataManagerCallBack callback = new DataManagerCallBack() {
            @Override
            public void onBack(int cmd, int code, int extra, Object obj) {
                LoginData loginData = (LoginData) obj;
                if (loginData != null && loginData.user != null) {
                    JoloAccoutUtil.updateCurUserInfo(loginData.user, 0, null);
                    MainApplication.curActivityContext
                            .sendBroadcast(new Intent(
                                    "bc_login_state"));
                } else {
                    JoloAccoutUtil.updateCurUserInfo(null, 0, null);
                }
                autoLogincCallback = null;
            }
        };
        // Stored before loginAuto is called so the callback is already referenced when the reply
        // arrives.
        autoLogincCallback = callback;
        JoloAccoutUtil.loginAuto(callback);
    }

    /**
     * The bean and the related list are handed over through static fields on
     * GameDetailRelativeActivity instead of intent extras, so they are set before startActivity
     * and are not serialized.
     */
    public static void gotoRelativeActivity(GameBean bean,
                                            ArrayList<GameBean> games) {
        Intent i = new Intent(MainApplication.curActivityContext, GameDetailRelativeActivity.class);
        GameDetailRelativeActivity.gameBean = bean;
        GameDetailRelativeActivity.relativeGames = games;
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * Download entry point that chooses between starting now, queueing, or asking the user, based
     * on the network type and the Wi-Fi-only setting.
     */
    public static void downloadApp(final GameBean game) {
        // On Android 6.0 and above, the download stops here when storage permission is not
        // granted; the context is cast to Activity for the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.getStoragePermission((Activity) MainApplication.curActivityContext)) {
                return;
            }
        }
        // With no network, nothing is added or started.
        if (ClientInfo.networkType == ClientInfo.NETWORK_NONE)
            return;
        // On Wi-Fi, the download starts at once. On mobile data, a Wi-Fi-only setting only adds it
        // to the manager, and otherwise the user picks through the dialog.
        if (ClientInfo.isWifiNet()) {
            AppManagerCenter.startDownload(game);
        } else {
            // 是否是仅wifi下载
            if (BaseApplication.isDownloadWIFIOnly()) {
                // Added to the download manager without being started.
                AppManagerCenter.addDownload(game);
            } else {
                // On mobile data with the Wi-Fi-only setting off, the right button only adds the
                // download, while the left button starts it at once.
                MobileDownloadDialog mobileDownloadDialog = MobileDownloadDialog
                        .newInstance();
                mobileDownloadDialog.setMobileDialgoClick(new MobileDownloadDialog.OnMobileDialgoClick() {

                    @Override
                    public void onRightClick() {
                        AppManagerCenter.addDownload(game);
                    }

                    @Override
                    public void onLeftClick() {
                        AppManagerCenter.startDownload(game);
                    }
                });
                // The cast requires curActivityContext to be a RootActivity here; any other
                // context throws ClassCastException.
                RootActivity root = (RootActivity) MainApplication.curActivityContext;
                root.showDialog(mobileDownloadDialog, null);
            }
        }
    }

    /**
     * wapTarget 2 is checked before wapType, so a link with wapTarget 2 always opens in the
     * browser. For example, wapTarget 2 with wapType 1 opens the web page, not the game detail.
     */
    public static void gotoWapLinkActivity(WapLinkBean wapLink) {
        if (wapLink == null)
            return;
        // Types 1, 2 and 3 go to the game detail screen when the link names a game and to the
        // ticket center when it does not; any other type opens WapLinkActivity with the whole
        // bean.
        if (2 == wapLink.wapTarget) {
            // 跳转网页
            gotoWeb(wapLink.wapUrl);
        } else if (3 == wapLink.wapType
                || 2 == wapLink.wapType
                || 1 == wapLink.wapType) {
            if (wapLink.gameCode != null) {
                // The link's wapCode stands in as the list code, and the link itself rides along
                // as the WAP_LINK extra.
                gotoGameDetail(wapLink.gameCode, null, null, false,
                        wapLink.wapCode, wapLink);
            } else {
                // 跳转体验券页面
                gotoActivity(TicketCenterActivity.class);
            }
        } else {
            Intent i = new Intent(MainApplication.curActivityContext, WapLinkActivity.class);
            i.putExtra(WAP_LINK, wapLink);
            MainApplication.curActivityContext.startActivity(i);
        }

    }

    /**
     * Sets only SEARCH_KEY, so SearchActivity sees no hot key.
     */
    public static void gotoSearchActivity(String key) {
        Intent i = new Intent(MainApplication.curActivityContext, SearchActivity.class);
        i.putExtra(UIUtils.SEARCH_KEY, key);
        MainApplication.curActivityContext.startActivity(i);
    }

    public static void gotoSearchActivityWithHotKey(String hotKey) {
        Intent i = new Intent(MainApplication.curActivityContext, SearchActivity.class);
        i.putExtra(UIUtils.SEARCH_HOT_KEY, hotKey);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * The page index goes out both as an intent extra and, when a MainActivity instance already
     * exists, through the static jumptoPage call, so a running instance switches page too.
     */
    public static void gotoMainActivity(int jumptopage) {
        Intent i = new Intent(MainApplication.curActivityContext, MainActivity.class);
        i.putExtra("jumptopage", jumptopage);
        MainApplication.curActivityContext.startActivity(i);
        if (MainActivity.thisActivity != null) {
            MainActivity.jumptoPage(jumptopage);
        }
    }

    /**
     * Builds one share line from string resources, the game name and a download link, then hands
     * it to shareText with a chooser titled from the game name.
     */
    public static void shareGame(Activity activity, GameBean gameBean) {
        if (gameBean == null)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.share_tip));
        sb.append(" ");
        sb.append(gameBean.gameName);
        sb.append(" ");
        // Platform 2 uses the H5 share text and the raw download URL; every other platform uses
        // the standard text and the URL rewritten by reNameBjjl2Apk.
        if (gameBean.platform == 2) {
            sb.append(activity.getString(R.string.h5_share_content));
        } else {
            sb.append(activity.getString(R.string.share_content));
        }
        sb.append(": ");
        try {
            if (gameBean.platform == 2) {//交互触及游戏下载页面

                sb.append(gameBean.gameDownloadUrl);
            } else {//其他游戏下载链接
                // For a URL without the marker, reNameBjjl2Apk returns an empty string, so the
                // message ends with ": " and no link.
                sb.append(reNameBjjl2Apk(gameBean.gameDownloadUrl));
            }
        } catch (Exception ex) {
            // A failure while building the link only drops the link; the share still goes out.
            ex.printStackTrace();
        }
        sb.append(" , 分享自【");
        //判断渠道【HTC】
        if (MainApplication.isHTCGameZone()) {
            sb.append("HTC");
        }
        sb.append(activity.getString(R.string.app_name)).append("】");
        shareText(activity, sb.toString(), null,
                activity.getString(R.string.share) + " " + gameBean.gameName);
    }

    /**
     * Shares an invitation to this app itself, using its launcher label from PackageManager and a
     * fixed landing-page link.
     */
    public static void shareGameCenter(Context context) {
        if (context == null)
            return;
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        String appName = "";
        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // getApplicationLabel reads the label from the ApplicationInfo fetched above, so the text
        // shows the installed app name.
        appName = (String) pm.getApplicationLabel(appInfo);

        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.share_game_center_tip));
        sb.append(" ");
        //判断渠道【HTC】
        if (MainApplication.isHTCGameZone()) {
            sb.append("HTC");
        }
        sb.append(appName);
        sb.append(" ");
        sb.append(context.getString(R.string.share_game_center_content));
        sb.append(": ");
        sb.append("http://share.example/page?id=gc_zk");
        sb.append(" , 分享自【");
        //判断渠道【HTC】
        if (MainApplication.isHTCGameZone()) {
            // The channel check appears twice, so with that channel the prefix shows both before
            // the app name and in the closing attribution.
            sb.append("HTC");
        }
        sb.append(context.getString(R.string.app_name)).append("】");
        // The chooser title is the share_game_center string followed by the app label.
        shareText(context, sb.toString(), null, context.getString(R.string.share_game_center) + " " + appName);
    }

    // 将下载链接中的 !bjjl 替换为 .apk，不含 !bjjl 时返回空串
    public static String reNameBjjl2Apk(String url) throws Exception {
        // Returns "" for null or empty input and for any URL without the marker, so callers cannot
        // tell a missing URL from an unmarked one.
        String code = "";
        if (TextUtils.isEmpty(url))
            return code;
        String name = "!bjjl";
        int start = url.indexOf(name);
        if (start >= 0) {
            // String.replace swaps every occurrence, not just the one found by indexOf; for
            // example "game!bjjl" becomes "game.apk".
            code = url.replace(name, ".apk");
        }
        return code;
    }

    /**
     * Sends plain text through a chooser. A null title leaves EXTRA_SUBJECT null, as shareGame and
     * shareGameCenter do.
     */
    public static void shareText(Context context, String text, String title, String chooserTitle) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Like shareText, but also attaches the file at path as EXTRA_STREAM using the MIME type the
     * caller gives.
     */
    public static void shareImage(Context context, String text, String title, String chooserTitle, String type, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * The title goes under NESSARY_TITLE and the game list under NESSARY_GAMES.
     */
    public static void gotoNessaryActivity(String title,
                                           ArrayList<GameBeanEx> gameBeans) {
        Intent intent = new Intent(MainApplication.curActivityContext, NecessaryActivity.class);
        intent.putExtra(UIUtils.NESSARY_TITLE, title);
        intent.putExtra(UIUtils.NESSARY_GAMES, gameBeans);
        MainApplication.curActivityContext.startActivity(intent);
    }

    /**
     * Dispatches a list item by its itemType; each case passes itemCode as the main id and
     * itemNickName as the title where one is used.
     */
    public static void onClickGameListItem(GameListItemBean item) {
        if (item == null)
            return;
        // Any itemType outside 1 to 8 falls through the switch and does nothing.
        switch (item.itemType) {
            case 1:// 游戏列表
                gotoGameListActivity(item.itemCode, item.itemNickName,
                        item.itemDesc);
                break;
            case 2:// 游戏详情
                gotoGameDetail(item.itemCode, null, item.itemNickName,
                        item.listcode);
                break;
            case 3:// 公告详情
                gotoNoticeActivity(item.itemCode, item.itemNickName);
                break;
            case 4:// 应用下载
                // Market is opened only when the item has a game that is not installed.
                // Otherwise the click does nothing.
                if (item.game != null)
                    if (AppManagerCenter.getGameAppState(item.game.gamePkgName,
                            item.itemCode, 1) != AppManagerCenter.APP_STATE_INSTALLED)
                        gotoMarket(item.game.gamePkgName, item.itemCode);// 跳转市场
                break;
            case 5:// 礼包详情
                gotoGiftActivity(item.itemCode, null);
                break;
            case 6:// 攻略
                // A tactics item with no tactics data shows an error toast instead of opening an
                // empty screen.
                if (item.tactics != null)
                    gotoTacticsActivity(item.tactics);
                else
                    ToastUtils.showErrorToast(R.string.unknow);
                break;
            case 7:// 链接
                // A link item with no link is silently ignored.
                if (item.wapLink != null)
                    gotoWapLinkActivity(item.wapLink);
                break;
            case 8:// 体验券中心
                gotoTicketCenterActivity();
                break;
        }
    }

    /**
     * The tag is added only when non-empty, so the receiver sees no APP_TAG for null or "".
     */
    public static void gotoSearchTagActivity(String msg) {
        Intent i = new Intent(MainApplication.curActivityContext, SearchTagAppListActivity.class);
        if (!TextUtils.isEmpty(msg)) {
            i.putExtra(UIUtils.APP_TAG, msg);
        }
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * The keyword is optional, but the byte type is always sent under "type".
     */
    public static void gotoSearchKeyWordActivity(String msg, byte type) {
        Intent i = new Intent(MainApplication.curActivityContext, SearchKeyWordActivity.class);
        if (!TextUtils.isEmpty(msg)) {
            i.putExtra("key_word", msg);
        }
        i.putExtra("type", type);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * Returns a new filter on each call; it rejects any inserted text that contains at least one
     * matching character.
     */
    public static InputFilter getEmojiFilter() {
        return new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);// 正则表达式

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Returning "" drops the whole inserted chunk, not just the matched characters.
                // For example, pasting "ab" together with one matching character inserts nothing.
                if (emojiMatcher.find()) {
                    return "";
                }
                // Returning null tells the framework to keep the source unchanged.
                return null;
            }
        };
    }

    /**
     * Despite the parameter name, the value is passed under
     * GameSubjectListActivity.SUBJECT_LISTCODE.
     */
    public static void gotoSubjectsListActivity(String title) {
        Intent i = new Intent(MainApplication.curActivityContext, GameSubjectListActivity.class);
        i.putExtra(GameSubjectListActivity.SUBJECT_LISTCODE, title);
        MainApplication.curActivityContext.startActivity(i);
    }


    /**
     * The target URL becomes the intent data for JumptoActivity, with the from and params strings
     * as extras; a null URL makes it return without starting anything.
     */
    public static void jumptoActivity(String targetUrl, String from,
                                      String paramsStr) {
        if (targetUrl == null)
            return;
        Intent i = new Intent(MainApplication.curActivityContext, JumptoActivity.class);
        i.setData(Uri.parse(targetUrl));
        i.putExtra("from", from);
        i.putExtra("params", paramsStr);
        MainApplication.curActivityContext.startActivity(i);
    }

    /**
     * 关闭输入框
     */
    public static void hideInputWin(Context context) {
        if (context == null)
            return;
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility, so the outcome depends on
        // whether it is showing when this is called.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示输入框
     */
    public static void showInputWin(Context context) {
        if (context == null)
            return;
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the same toggleSoftInput call as hideInputWin.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Preference key whose stored value "1" records that the shortcut was created.
     */
    private static String SHORT_CUT_FLAG = "shorcut";

    /* 创建快捷方式 */
    public static void creatMygamesShortCut(boolean showTips) {
        // Creates the My Games home-screen shortcut once. Silent calls stop after the flag is set,
        // while calls with showTips always check again and report.
        String flag = DataStoreUtils.readLocalInfo(SHORT_CUT_FLAG);
        // A silent call (showTips false) returns early once the flag is "1"; the first silent call
        // still goes on to check and create.
        if (!showTips && "1".equals(flag))
            return;
        String mygamesTitle = MainApplication.curActivityContext
                .getString(R.string.mygames);
        int repId = R.string.set_shortcut_suc;

        // The shortcut is looked up by its title. When it already exists, nothing is created, the
        // flag is not written, and the toast reports that it exists.
        boolean hasCutCut = ShortcutUtil.hasShortcut(
                MainApplication.curActivityContext, mygamesTitle);
        if (hasCutCut)
            repId = R.string.set_shortcut_exist;
        else {
            ShortcutUtil.createShortCut(
                    MainApplication.curActivityContext.getApplicationContext(),
                    R.drawable.shortcut_icon, mygamesTitle,
                    DesktopActivity.class, null);
            // The flag is saved only after the shortcut is created, so later silent calls skip
            // straight to the early return.
            DataStoreUtils.saveLocalInfo(SHORT_CUT_FLAG, "1");
        }
        // Only callers that ask for tips see a result; silent calls never show a toast.
        if (showTips)
            ToastUtils.showToast(repId);
    }


    /**
     * Passes code, name and package under the same DETAIL_* keys the game detail screen uses.
     */
    public static void gotoGameFeedbackActivity(String gameCode, String gameName, String gamePkgname) {// 游戏反馈
        Intent i = new Intent(MainApplication.curActivityContext, FeedbackGameActivity.class);
        i.putExtra(DETAIL_GAME_CODE, gameCode);
        i.putExtra(DETAIL_GAME_NAME, gameName);
        i.putExtra(DETAIL_GAME_PKGNAME, gamePkgname);
        MainApplication.curActivityContext.startActivity(i);
    }

    private final static String GAME_CENTER_LOAD_URI = "http://share.example/page?id=gc_zk";

    /**
     * 修改字体大小，最大使用1.1倍，最小是0.9倍字体。
     */
    public static void fixBigFont()
    {
        // Clamps the system font scale to the range 0.9 to 1.1. For example, 1.3 becomes 1.1, 0.85
        // becomes 0.9, and 1.0 stays unchanged.
        final float MAX_FONT_SCALE = 1.1f;
        final float MIN_FONT_SCALE = 0.9f;
        Resources res = MainApplication.appContext.getResources();
        Configuration config = res.getConfiguration();
        // The configuration is changed in place and then applied through updateConfiguration,
        // which affects resources loaded from appContext after this call.
        if (config.fontScale > MAX_FONT_SCALE)
        {
            config.fontScale = MAX_FONT_SCALE;
        } else if (config.fontScale < MIN_FONT_SCALE)
        {
            config.fontScale = MIN_FONT_SCALE;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
    }


    /**
     * The store name and key that doAutoLogin reads through CommonPreferences; both are mutable
     * public statics, so whatever code records the agreement must use the same values.
     */
    public static String LOGIN_PRIVACY_AGREEMENT_STATE = "LOGIN_PRIVACY_AGREEMENT_STATE";
    public static String LOGIN_PRIVACY_AGREEMENT_KEY = "LOGIN_PRIVACY_AGREEMENT_STATE_KEY";



}
