/*
 * Launch screen that gates the app behind a privacy agreement. Unless the locally stored value
 * under "n_tip_again" is exactly "true", it shows the agreement dialog. Agreeing calls
 * MainApplication.initApp, starts FrontCoverActivity in a new task and finishes this screen.
 * Declining opens a second tip dialog, which either reopens the agreement or kills the process. A
 * throttled runtime-permission prompt also exists: its last prompt time is kept in preferences,
 * and it shows again only if it was never shown or more than two days have passed. Whether
 * permissions are granted or refused, the flow ends in the same gotoNextActivity step.
 */
package com.cytabex.ppc;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jolo.jolopay.utils.CommonPreferences;
import com.prinorio.ui.dialog.ConfirmTipDlg;
import com.prinorio.ui.dialog.PrivacyAgreementDialog;
import com.prinorio.ui.dialog.PrivacyAgreementTipDialog;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.util.JLog;
import com.prinorio.util.permission.PermissionUtil;
import com.prinorio.util.resetApp.AppStatusManager;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.FrontCoverActivity;

public class PlayPlusClientActivity extends FragmentActivity {
    private ConfirmTipDlg permissionDlg;
    /**
     * Request code for the permission request; onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_ALL = 0;
    /**
     * Storage permissions, returned by getPermissions on Android 10 (Q) and later.
     */
    private static String[] PERMISSION_STORAGE =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    /**
     * Phone-state permission, returned by getPermissions below Android 10.
     */
    private static String[] PERMISSIONS =
            {
                    Manifest.permission.READ_PHONE_STATE,
            };


    //两次权限申请提示的最小间隔（两天）
    private static final long CHECK_AP_LIST_TIME = 2 * 24 * 60 * 60 * 1000;
    /**
     * Preference file and key that store the time of the last permission check in ms, read as 0
     * when nothing is saved.
     */
    public static String SP_CHECK_PERMISSION_FILE_NAME = "SP_CHECK_PERMISSION_FILE_NAME";
    public static String SP_CHECK_PERMISSION_KEY = "SP_CHECK_PERMISSION_KEY";

    private String[] getPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return PERMISSIONS;
        else
            return PERMISSION_STORAGE;
    }

    PrivacyAgreementDialog agreementDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published through the inherited static field before any dialog is built with this
        // activity.
        MainApplication.curActivityContext = this;
        changeStatusBarColor();
        setContentView(R.layout.activity_playplus);

        // Runs after changeStatusBarColor. setSystemUiVisibility replaces the whole flag set, so
        // the flags set here take effect and the window ends up fullscreen.
        openAndroidLStyle();
        String hintSure = DataStoreUtils.readLocalInfo("n_tip_again");
        String privaceCon = getResources().getString(R.string.privacy_agreement);
        String privaceTips = getResources().getString(R.string.privacy_agreement_tip);
        // Comparing the constant to the value also covers null, so a missing value shows the
        // dialog.
        if (!"true".equals(hintSure)) {
            //隐私保护弹窗
            agreementDialog = new PrivacyAgreementDialog(this, privaceTips, privaceCon);
            agreementDialog.setOnSureClickListener(new PrivacyAgreementDialog.OnSureClickListener() {
                @Override
                public void agreeClick() {
                    // Agreeing leads straight to initApp and the next screen.
                    gotoNextActivity();
                }
            });
            agreementDialog.setOnCancelClickListener(new PrivacyAgreementDialog.OnCancelClickListener() {
                @Override
                public void disAgreementClick() {
                    // Declining does not close the app; it opens the second tip dialog first.
                    showTip();
                }
            });
            agreementDialog.show();
        } else {
            gotoNextActivity();
        }
    }

    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     */
    public void openAndroidLStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除掉了，FLAG_TRANSLUCENT_STATUS这个属性
            View decorView = window.getDecorView();
            // Dark status bar icons, with content laid out under the status bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            //将状态栏底色设置为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_FULLSCREEN hides the status bar, so the transparent color set next only shows
            // if the bar reappears.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color API, so a translucent bar is the closest option
            // there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void showTip() {
        String privacyTxt = getResources().getString(R.string.privacy_text);
        String privacyTitle = getResources().getString(R.string.privacy_title);
        PrivacyAgreementTipDialog dialog = new PrivacyAgreementTipDialog(this, privacyTitle, privacyTxt);
        dialog.show();
        dialog.setOnSurePrivacyClickListener(new PrivacyAgreementTipDialog.OnSurePrivacyClickListener() {
            @Override
            public void agreeClick() {
                if (agreementDialog != null) {
                    // Agreeing in the tip dialog rebuilds and reshows the agreement dialog, so the
                    // user loops until they accept the agreement or decline the tip.
                    agreementDialog.initPrivacyDialog();
                    agreementDialog.show();
                }
            }
        });
        dialog.setOnCancelPrivacyClickListener(new PrivacyAgreementTipDialog.OnCancelPrivacyClickListener() {
            @Override
            public void disAgreementClick() {
                // The final refusal finishes the activity, then kills the process and exits.
                // initApp never ran on this path.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    private void continueExecute() {
        Intent intent = new Intent(PlayPlusClientActivity.this, FrontCoverActivity.class);
        // Status value 1 is recorded in AppStatusManager before the next screen starts.
        AppStatusManager.getInstance().setAppStatus(1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing keeps this launch screen out of the back stack.
        finish();
    }

    public void showDialog(final DialogFragment dialogFragment, final String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Any fragment already under this tag is removed in the same transaction, so at most one
        // dialog per tag is attached.
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(dialogFragment, tag);
        try {
            // Allowing state loss lets the dialog be added even after onSaveInstanceState; any
            // other failure is logged and the dialog is dropped.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            JLog.e("Dialog", "exception when showDialog");
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is never inspected, so the app moves on whether or not the permissions were
        // granted.
        switch (requestCode) {
            case REQUEST_ALL:
                gotoNextActivity();
                break;
        }
    }


    private void gotoNextActivity() {
        // initApp is guarded by its own flag, so reaching this from several paths sets the app up
        // only once.
        MainApplication.initApp();
        continueExecute();
    }

    private void checkPermission() {
        long time = (long) CommonPreferences.getData(
                this,
                SP_CHECK_PERMISSION_FILE_NAME,
                SP_CHECK_PERMISSION_KEY,
                0L);
        // Below Android 6 (M), permissions are granted at install time, so there is nothing to
        // ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasSelfPermission(this, getPermissions())) {
                // Any earlier prompt is dismissed before a new one replaces it.
                if (permissionDlg != null) {
                    permissionDlg.dismissConfirmDlg();
                    permissionDlg = null;
                }
                permissionDlg = new ConfirmTipDlg(this);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A view whose tag equals the confirm label requests the permissions; any
                        // other click dismisses the prompt and moves on.
                        if (v.getTag().equals("确定")) {
                            permissionDlg.dismissConfirmDlg();
                            long nowTime = System.currentTimeMillis();
                            CommonPreferences.saveData(PlayPlusClientActivity.this, SP_CHECK_PERMISSION_FILE_NAME, SP_CHECK_PERMISSION_KEY, nowTime);
                            // The result comes back through onRequestPermissionsResult with
                            // REQUEST_ALL, which then moves on.
                            requestPermissions(PERMISSIONS, REQUEST_ALL);
                        } else {
                            permissionDlg.dismissConfirmDlg();
                            gotoNextActivity();
                        }
                    }
                };
                // 0 means no check time was ever saved, so this is the first prompt.
                if (time == 0) {
                    permissionDlg.showConfirmDlg(
                            "为了保护您的设备登录安全，应用将会获取您的设备信息权限【电话权限】来获得设备的IMEI信息进行唯一标识以便提供服务",
                            "权限申请",
                            "确定", "拒绝", clickListener);
                } else if (System.currentTimeMillis() - time > CHECK_AP_LIST_TIME) {
                    permissionDlg.showConfirmDlg(
                            "为了保护您的设备登录安全，应用将会获取您的设备信息权限【电话权限】来获得设备的IMEI信息进行唯一标识以便提供服务",
                            "权限申请",
                            "确定", "拒绝", clickListener);
                } else {
                    gotoNextActivity();
                }
                // The timestamp is refreshed every time this branch runs, including when the
                // prompt was skipped, so the two-day window counts from the latest check.
                long nowTime = System.currentTimeMillis();
                CommonPreferences.saveData(PlayPlusClientActivity.this, SP_CHECK_PERMISSION_FILE_NAME, SP_CHECK_PERMISSION_KEY, nowTime);
            } else {
                gotoNextActivity();
            }
        } else {
            gotoNextActivity();
        }

    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            // Only the light status bar flag is set here; openAndroidLStyle later replaces it with
            // its own flag set.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing open dialogs here keeps them from outliving the destroyed activity's window.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        if (permissionDlg != null) {
            permissionDlg.dismissConfirmDlg();
        }
    }
}
