/*
 * Runs the splash screen. It shows a start image, counts down a few seconds and then opens
 * MainActivity, or it jumps elsewhere when a channel game code or the image's action URL applies.
 * onCreate reads the cached image and action URLs, fires a network request for the current start
 * image and starts the version check. The check's no-update callbacks schedule the first countdown
 * tick. Network results and countdown ticks arrive as messages on SplashHandler, which swaps the
 * displayed image and chains ticks every 1200 ms until stayTime reaches 0. onDestroy nulls the
 * handler so late callbacks schedule nothing.
 */
package com.cytabex.ppc.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.local.cache.AbstractCache;
import com.prinorio.net.NetSourceListener;
import com.prinorio.net.datasource.base.GameTypeData;
import com.prinorio.net.datasource.startimage.StartImageInfo;
import com.prinorio.net.datasource.startimage.UpdateStartImageNet;
import com.prinorio.picmgr.BitmapMgr;
import com.prinorio.ui.datamgr.PlatBasicDataManager;
import com.prinorio.ui.util.FormatUtil;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;
import com.prinorio.util.ShortcutUtil;
import com.prinorio.util.deviceOAID.OAIDHelper;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.MainApplication;
import com.cytabex.ppc.PlayPlusClientActivity;
import com.cytabex.ppc.service.NotificationService;

public class FrontCoverActivity extends UpdateActivity implements OAIDHelper.AppIdsUpdater {

    /**
     * Local-store key set to "1" after the shortcut step; createAPPShortCut returns at once when
     * it reads "1".
     */
    private static final String APP_SHORT_CUT = "a_s_c";
    /**
     * Key and value marking that the channel game-code jump has already happened, so the jump
     * fires only while the stored flag is not yet this value.
     */
    private static final String FIRST_INSTALL_STATE = "first_install_state";
    private static final String NOT_FIRST_INSTALL = "not_first_install";
    private ImageView frontCover;
    private Handler handler = new SplashHandler();
    /**
     * Countdown in seconds shown in secondTV. It stays 4 when an action URL is cached and is reset
     * to 3 in onCreate otherwise. Each tick of message 0 lowers it by one, and MainActivity opens
     * when it reaches 0.
     */
    private int stayTime = 4;
    /**
     * Tick period in milliseconds, and also the cap on the first tick's delay in gotoMainActivity.
     */
    private static final int SUB_ONE_MILL_SCONDES = 1200;
    /**
     * Bitmap decoded from the cached image file in the NOT_UPDATE_SPLASH_IMAGE case; recycled in
     * onDestroy.
     */
    private Bitmap frontCoverBitmap = null;
    private String mainImageUrl; // 开屏页广告图
    private String mainImgActionUrl;
    private static final int UPDATE_SPLASH_IMAGE = 100;// 更新了启动页
    private static final int NOT_UPDATE_SPLASH_IMAGE = 101; // 没有更新启动页
    private static final int EMPTY_UPDATE_SPLASH_IMAGE = 102; // 图片URL为空
    private TextView secondTV;
    private String secondStr;
    /**
     * Set in onStop, which drops the pending tick; onResume uses it to restart the countdown.
     */
    private boolean hasStoped = false;
    private String firstInstallFlag;
    private PlatBasicDataManager platBasicDataManager = null;

    /**
     * On API 21 and up, asks for dark status-bar icons, drops translucent bars and lets the window
     * paint a transparent status bar. openAndroidLStyle runs right after and sets the system UI
     * visibility again, so its flags are the ones that remain.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invalidateAnim();
        changeStatusBarColor();
        setContentView(R.layout.activity_frontcover);

        // Requests device identifiers with this activity as the updater; onIdsValid writes a
        // non-empty OAID into ClientInfo.
        OAIDHelper helper = new OAIDHelper(this);
        helper.getDeviceIds(this,true,false, false);
        openAndroidLStyle();
        // Read before the channel check below, which jumps only while this is not yet the
        // not-first-install marker.
        firstInstallFlag = DataStoreUtils.readLocalInfo(FIRST_INSTALL_STATE);
        frontCover = findViewById(R.id.start_iv);
        // Cached URLs are loaded before the network request starts and before the skip-button
        // choice, so that choice uses the cached action URL, not a newly fetched one.
        initMainImageInfo();
        updateStartSplashImage();
        String channleCode = ClientInfo.channelCode;
        // A channel code such as "abc&123" splits on "&", and its last piece, "123", is taken as
        // the game code. A code without "&" skips the jump.
        if (channleCode != null && channleCode.contains("&")) {
            String[] codes = channleCode.split("&");
            String gameCode = codes[codes.length - 1];
            Log.e("FrontCoverActivity", "gamecode:" + gameCode);
            if (FormatUtil.isGamecode(gameCode) && !NOT_FIRST_INSTALL.equals(firstInstallFlag)) {
                // The flag is saved before jumping so that later launches with the same channel
                // code show the normal splash.
                DataStoreUtils.saveLocalInfo(FIRST_INSTALL_STATE, NOT_FIRST_INSTALL);
                UIUtils.jumptoActivity("prinorio://details?g=" + gameCode, "START_PAGE", null);
                Log.e("FrontCoverActivity", "jumpto--" + gameCode);
                handler.removeMessages(0);
                handler.removeMessages(UPDATE_SPLASH_IMAGE);
                handler.removeMessages(NOT_UPDATE_SPLASH_IMAGE);
                handler.removeMessages(EMPTY_UPDATE_SPLASH_IMAGE);
                finish();

            }

        }
        frontCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing unless an action URL is known. That URL comes from the cache
                // or is replaced by a newer one from the network reply.
                if (!TextUtils.isEmpty(mainImgActionUrl)) {
                    Log.e("FrontCoverActivity", "mainImgActionUrl==" + mainImgActionUrl);
                    UIUtils.jumptoActivity(mainImgActionUrl, "START_PAGE", null);
                    handler.removeMessages(0);
                    handler.removeMessages(UPDATE_SPLASH_IMAGE);
                    handler.removeMessages(NOT_UPDATE_SPLASH_IMAGE);
                    handler.removeMessages(EMPTY_UPDATE_SPLASH_IMAGE);
                    finish();
                }
            }
        });

        Button skipBtn = findViewById(R.id.skip_btn);
        // Without an action URL, the skip control is hidden and the countdown shortened to 3. With
        // one, the tip area acts as skip.
        if (TextUtils.isEmpty(mainImgActionUrl)) {
            skipBtn.setVisibility(View.GONE);
            stayTime = 3;
        } else {
            findViewById(R.id.tip_ll).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting stayTime to 1 and dropping a pending tick makes the next tick reach
                    // 0 and open MainActivity once, about 200 ms after the tap.
                    stayTime = 1;
                    handler.removeMessages(0);
                    gotoMainActivity(200);
                }
            });
        }
        secondTV = findViewById(R.id.second_tip_tv);
        secondStr = getString(R.string.second);
        secondTV.setText(stayTime + secondStr);
        // Starts preloading, basic data and the version check. The countdown does not start here;
        // its first tick is scheduled by doNotUpdate or userDoNotUpate.
        continueExecute();
        NotificationService.startNotification(getApplicationContext(), 5);
        NotificationService.startNotification(getApplicationContext(), 4);

    }

    /**
     * On API 21 and up, lays content out under a transparent status bar, keeps dark status icons
     * and sets the window fullscreen. On API 19 and 20 it falls back to a translucent status bar.
     */
    public void openAndroidLStyle() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * method desc：初始化广告页需要展示的内容
     */
    private void initMainImageInfo() {
        // The same keys are rewritten by updateStartSplashImage when the server returns a
        // different image or action URL.
        mainImageUrl = DataStoreUtils.readLocalInfo("m_img_url");
        mainImgActionUrl = DataStoreUtils.readLocalInfo("m_img_a_url");
    }

    private void continueExecute() {
        preLoadImage();
        platBasicDataManager = new PlatBasicDataManager(this);
        platBasicDataManager.getBasicInfo();
        // 检查版本更新
        checkClientVersion(false, true, false, false);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void userDoUpate() {

    }

    @Override
    protected void doNotUpdate() {
        // With no update to install, the countdown starts. A delay of 1200 equals the cap, so the
        // first tick lands after 1200 ms.
        gotoMainActivity(SUB_ONE_MILL_SCONDES);
    }

    /**
     * Starts the countdown the same way as doNotUpdate when the user declines the update.
     */
    @Override
    protected void userDoNotUpate() {
        gotoMainActivity(SUB_ONE_MILL_SCONDES);
    }

    /**
     * Reads MainApplication.curActivityContext, so a current activity context must be set. When no
     * shortcut named after the app exists, API 26 and up only records the flag without creating
     * one. Older versions create a shortcut to PlayPlusClientActivity, record the flag and show a
     * toast. When a shortcut already exists, the flag stays unset and the check repeats on the
     * next call.
     */
    public static void createAPPShortCut() {
        if ("1".equals(DataStoreUtils.readLocalInfo(APP_SHORT_CUT))) {
            return;
        }
        String appNameString = MainApplication.curActivityContext.getString(R.string.app_name);
        if (!ShortcutUtil.hasShortcut(MainApplication.curActivityContext, appNameString)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DataStoreUtils.saveLocalInfo(APP_SHORT_CUT, "1");
                return;
            }

            ShortcutUtil.createShortCut(MainApplication.curActivityContext.getApplicationContext(), R.drawable.prinorio_icon,
                    appNameString, PlayPlusClientActivity.class, null);
            DataStoreUtils.saveLocalInfo(APP_SHORT_CUT, "1");
            ToastUtils.showToast(R.string.set_new_shortcut);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        // onStop removed the pending tick, so returning here restarts the countdown from the
        // current stayTime, unless isForced is set.
        if (hasStoped && !isForced) {
            gotoMainActivity(SUB_ONE_MILL_SCONDES);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasStoped = true;
        // Dropping the tick pauses the countdown while the screen is hidden.
        if (handler != null) handler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        if (null != frontCoverBitmap) {
            frontCoverBitmap.recycle();
        }
        super.onDestroy();
        if (null != handler) {
            handler.removeMessages(0);
            handler.removeMessages(UPDATE_SPLASH_IMAGE);
            handler.removeMessages(NOT_UPDATE_SPLASH_IMAGE);
            handler.removeMessages(EMPTY_UPDATE_SPLASH_IMAGE);
            // With the handler null, gotoMainActivity and the network callback post nothing after
            // destruction.
            handler = null;
        }
    }

    /**
     * True for a null activity, one that is finishing, or, on API 17 and up, one already
     * destroyed. Used to skip the Glide load for such an activity.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back does nothing here; leaving depends on the countdown, skip, the image tap or the channel
     * jump.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Built as a field on the main thread, so its messages are handled there and view changes from
     * network replies happen on the UI thread. Message 0 is the countdown tick; the other three
     * codes choose what the start image shows.
     */
    class SplashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    // Each tick lowers the count, clamped at 0. Starting from 3 with a first delay
                    // of 1200 ms, the ticks at 1200 and 2400 ms show 2 and 1, and the one at 3600
                    // ms opens MainActivity and finishes.
                    stayTime--;
                    if (stayTime < 0) {
                        stayTime = 0;
                    }

                    if (stayTime == 0) {
                        UIUtils.gotoActivity(MainActivity.class);
                        finish();
                    } else {

                        secondTV.setText(stayTime + secondStr);
                        handler.sendEmptyMessageDelayed(0, SUB_ONE_MILL_SCONDES);
                    }
                    break;
                case UPDATE_SPLASH_IMAGE:
                    // A new image fades in over 300 ms only while at least 2 seconds remain.
                    // Closer to the end, or with no URL, the bundled cover is shown instead.
                    if(mainImageUrl != null && stayTime >= 2){
                        Glide.with(FrontCoverActivity.this).load(mainImageUrl)
                                .transition(new DrawableTransitionOptions().crossFade(300))
                                .into(frontCover);
                    }else{
                        frontCover.setImageResource(R.drawable.front_cover);
                    }
                    break;
                case NOT_UPDATE_SPLASH_IMAGE:
                    // Unchanged image, so the file cached from an earlier download is decoded. If
                    // decoding gives null, a null URL also clears the action URL so taps do
                    // nothing, while a known URL is loaded through Glide unless the activity is
                    // finishing or destroyed.
                    frontCoverBitmap = BitmapMgr.getBitmapFromFile(mainImageUrl);
                    if (frontCoverBitmap == null) {
                        if (mainImageUrl == null) {
                            mainImgActionUrl = null;
                            frontCover.setImageResource(R.drawable.front_cover);
                        } else {
                            if (!isDestroy(FrontCoverActivity.this)) {
                                Glide.with(FrontCoverActivity.this).load(mainImageUrl).into(frontCover);
                            }
                        }
                    } else {
                        frontCover.setImageBitmap(frontCoverBitmap);
                    }
                    break;
                case EMPTY_UPDATE_SPLASH_IMAGE:
                    // The server gave no result or no image URL, so the bundled cover is shown.
                    frontCover.setImageResource(R.drawable.front_cover);
                    break;
            }
        }
    }

    /**
     * Schedules only the first tick, capped at 1200 ms: 200 stays 200, 5000 becomes 1200. Later
     * ticks are chained by the handler itself. After onDestroy the handler is null and the update
     * check may still answer, so nothing is scheduled then.
     */
    private void gotoMainActivity(int time) {
        if (handler == null) {
            return;
        }
        if(time < SUB_ONE_MILL_SCONDES){
            handler.sendEmptyMessageDelayed(0,time);
        }else{
            handler.sendEmptyMessageDelayed(0,SUB_ONE_MILL_SCONDES);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Asks the server for the current start image. The listener posts one message: NOT_UPDATE when
     * both URLs match the stored ones, UPDATE after storing and downloading a changed pair, and
     * EMPTY when there is no result or no image URL.
     */
    private void updateStartSplashImage() {
        UpdateStartImageNet imageUpdate = new UpdateStartImageNet();
        imageUpdate.setListener(new NetSourceListener<StartImageInfo>() {

            @Override
            public void sendMessage(int code, StartImageInfo result) {
                if ( result != null && result.getMainImageDownloadUrl() != null) {

                    String imageUrl = result.getMainImageDownloadUrl();
                    String actionUrl = result.getActionUrl();
                    String preUrl = DataStoreUtils.readLocalInfo("m_img_url");
                    String preActionUrl = DataStoreUtils.readLocalInfo("m_img_a_url");
                    JLog.d("MainImg", "updateStartImage mainImageUrl = " + imageUrl + ", actionUrl = " + actionUrl);
                    // Both URLs must match; a change to either one counts as a new start image.
                    if (preUrl.equals(imageUrl) && preActionUrl.equals(actionUrl)) {
                        // 图片没有更新
                        JLog.d("MainImg", "preUrl == imageUrl and preActionUrl ==actionUrl");
                        // The handler is null after onDestroy, so a late reply posts nothing.
                        if (handler != null) {
                            handler.sendEmptyMessage(NOT_UPDATE_SPLASH_IMAGE);
                        }
                        Log.e("url", "preUrl==" + preUrl + "    imageUrl==" + imageUrl + "    preActionUrl==" + preActionUrl
                                + "    actionUrl==" + actionUrl);
                    } else {
                        // The file cached for the old URL is deleted before the new URL, action
                        // URL and end time are stored and the new image download begins.
                        FileUtils.deleteFile(FileUtils.getImageCacheFileName(preUrl));
                        DataStoreUtils.saveLocalInfo("m_img_url", imageUrl);
                        DataStoreUtils.saveLocalInfo("m_img_a_url", actionUrl);
                        DataStoreUtils.saveLocalInfo("end_time", result.getEndTime());
                        Log.i("MainImg", "updateStartImage mainImageUrl = " + imageUrl + ", actionUrl = " + actionUrl + ", endTime = " + result.getEndTime());
                        BitmapMgr.loadImageByUrl(imageUrl);

                        // The fields are updated so that a tap on the cover uses the new action
                        // URL right away.
                        mainImageUrl = imageUrl;
                        mainImgActionUrl = actionUrl;
                        if (handler != null) {
                            handler.sendEmptyMessage(UPDATE_SPLASH_IMAGE);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(EMPTY_UPDATE_SPLASH_IMAGE);
                    }
                }

            }
        });
        imageUpdate.doRequest();
    }

    /**
     * 预加载信息流的内容
     */
    private void preLoadImage() {
        // For both cache keys read below, parses the stored JSON into GameTypeData and loads each
        // non-null item's image into the bitmap cache synchronously. Empty strings are skipped and
        // any exception is swallowed, so a bad entry only skips its own preloading.
        AbstractCache home_notice_cache = new AbstractCache() {

            @Override
            protected void parserCacheData(String type, String jsonString) {
                if (type.equals("home_notice")) {
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            GameTypeData gameTypeData = JSON.parseObject(jsonString, GameTypeData.class);
                            for (GameListItemBean gameListItem : gameTypeData.items) {
                                if (gameListItem != null) {
                                    BitmapMgr.loadBitmapToCacheSync(gameListItem.itemImg, false);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                } else if (type.equals("home_recommand")) {
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            GameTypeData gameTypeData = JSON.parseObject(jsonString, GameTypeData.class);
                            for (GameListItemBean gameListItem : gameTypeData.items) {
                                if (gameListItem != null) {
                                    BitmapMgr.loadBitmapToCacheSync(gameListItem.itemImg, false);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        };
        // One cache object reads both keys; parserCacheData tells them apart by the type argument.
        home_notice_cache.readCache("home_notice");
        home_notice_cache.readCache("home_recommand");
    }

    @Override
    public String getActivityName() {
        return "FrontCoverActivity";
    }

    @Override
    public void onIdsValid(String oaid) {
        Log.w("jolo_OAID", "jolo_OAID:" + oaid);
        // An empty OAID leaves ClientInfo's imei unchanged.
        if(!TextUtils.isEmpty(oaid)){
            ClientInfo.getInstance().imei= oaid;
        }
    }
}
