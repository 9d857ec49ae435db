/*
 * Abstract base activity that runs the client's self-update flow. checkClientVersion either starts
 * an update check directly, or first tests for an older install on a background thread and gets
 * the answer back through oldVerTipHandler. The check result reaches onBack and then onSuccess,
 * which fills the shared gameInfo and, by upgradePolicy, calls the subclass hook doNotUpdate or
 * shows the tip dialog with isForced set. Button callbacks, keyed by fragment tag, start, cancel
 * or install the download. downloadListener feeds progress, completion and errors into whichever
 * progress dialog matches isForced.
 */
package com.cytabex.ppc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.UpgradeBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.net.datasource.update.UpdateData;
import com.prinorio.threads.SingleThreadExecutor;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.datamgr.UpdateDataManager;
import com.prinorio.ui.dialog.ProgressJDialog;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.util.DialogUtils;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.util.permission.PermissionUtil;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.MainApplication;

public abstract class UpdateActivity extends ActionBarActivity {
    /**
     * Fragment tags. Every dialog lookup, dismissal and button callback in this class tells
     * dialogs apart by these strings, so the tag a dialog is shown under decides which branch of
     * doPositiveClick or doNegativeClick handles its clicks.
     */
    private static final String WAITING_DIALOG = "dialog_waiting";
    private static final String TIP_DIALOG = "tip_dialog";
    private static final String FORCED_DIALOG = "forced_dialog";
    private static final String PROGRESS_DIALOG = "progress_dialog";
    private static final String ERROR_DIALOG = "error_dialog";
    private static final String VERSION_CONFLICT_DIALOG = "version_conflict_dialog";
    /**
     * Message codes for oldVerTipHandler. Only OLD_VERSION_EXIST is tested, so any other what
     * value falls through to the plain update check.
     */
    private static final int OLD_VERSION_EXIST = 0x96;
    private static final int OLD_VERSION_NOT_EXIST = 0x97;

    /**
     * Last upgrade tooltip stored by onSuccess. If storage permission is refused during a forced
     * update, the tip dialog is shown again with this same text.
     */
    private String currentTips = "";
    /**
     * Describes the package the download manager works on. onCreate seeds it with the platform
     * package, and onSuccess overwrites the name, package, URL, version, key and packing fields
     * before any download can start.
     */
    private GameBean gameInfo = null;
    /**
     * Set true by downloadListener.onFinish and reset by onStart. While it is false, cancelling
     * the forced or progress dialog also cancels the running download.
     */
    private boolean isLoadFinished = false;
    /**
     * Set by doForcedUpdate or doNeedUpdate for each check. It selects the forced or the optional
     * dialog and the meaning of its buttons in every callback below.
     */
    public boolean isForced;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity. That lets the background runnable in checkClientVersion post its
     * answer back to that thread, where the dialog work is done.
     */
    private Handler oldVerTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == OLD_VERSION_EXIST) {
                // No update check follows, so onBack will not close the waiting dialog. Its
                // showing may still be pending, so that is done first.
                getSupportFragmentManager().executePendingTransactions();
                dismissDialog(WAITING_DIALOG);
                TextJDialog dialog = TextJDialog.newInstance(getString(R.string.tip),
                        getString(R.string.dlg_version_conflict), getString(R.string.uninstall),
                        null, false);
                showDialog(dialog, VERSION_CONFLICT_DIALOG);
            } else {
                // Any other message, including OLD_VERSION_NOT_EXIST, goes on to a normal check
                // with false for forceShowTipOnLatest.
                checkUpdate(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gameInfo must exist before any callback reads it. These fields are defaults until
        // onSuccess replaces them.
        gameInfo = new GameBean();
        gameInfo.gamePkgName = MainApplication.platformPkg;
        gameInfo.gameCode = FileUtils.CFG_GAMECODE_SELF_CAMECODE;
    }

    @Override
    protected void onDestroy() {
        // Closes the waiting dialog if it is still up when the activity is destroyed, for example
        // before onBack has run.
        dismissDialog(WAITING_DIALOG);
        super.onDestroy();
    }

    private UpdateDataManager updateDataManager = null;

    /**
     * Creates the manager on first use and reuses it afterwards. The manager receives this
     * activity, and onBack handles the options it reports.
     */
    private void checkUpdate(boolean forceShowTipOnLatest) {
        if (updateDataManager == null) {
            updateDataManager = new UpdateDataManager(this);
        }

        updateDataManager.checkUpdate(forceShowTipOnLatest);
    }

    @Override
    public void onBack(int option, int errorCode, int id, Object dataObj) {
        // Option 1 carries an UpdateData result and option 2 marks a failure. Any other option
        // only closes the waiting dialog; errorCode and id are not read.
        switch (option) {
            case 1:
                onSuccess((UpdateData) dataObj);
                break;
            case 2:
                onFailed();
                break;
        }
        dismissDialog(WAITING_DIALOG);
    }

    /**
     * 在检测版本信息之后，是否弹出system ui版本检测
     *
     * @param needCheckOldVer  是否检测system ui版本
     * @param isNeedHideBar    是否需要隐藏actionbar
     * @param isNeedShowDialog 是否显示等待框
     * @param isForceShowTip   强制显示版本信息提示弹框，即使当前是最新的
     */
    protected void checkClientVersion(final boolean needCheckOldVer, boolean isNeedHideBar,
                                      boolean isNeedShowDialog, boolean isForceShowTip) {
        // Does nothing while a tip or forced dialog is attached, so repeated calls neither stack
        // dialogs nor start a second check.
        Fragment tipDialog = getSupportFragmentManager().findFragmentByTag(TIP_DIALOG);
        Fragment forcedDialog = getSupportFragmentManager().findFragmentByTag(FORCED_DIALOG);
        if (tipDialog == null && forcedDialog == null) {
            //检测旧版本的system ui的版本信息
            if (needCheckOldVer) {
                // AppManagerCenter.isOldVersionExist runs on the shared single-thread executor,
                // not the calling thread. On this path isForceShowTip is not used, because the
                // later check always passes false.
                SingleThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (AppManagerCenter.isOldVersionExist()) {
                            oldVerTipHandler.sendEmptyMessage(OLD_VERSION_EXIST);
                        } else {
                            oldVerTipHandler.sendEmptyMessage(OLD_VERSION_NOT_EXIST);
                        }
                    }
                });
            } else {
                checkUpdate(isForceShowTip);
            }

            if (isNeedHideBar) {
                findViewById(R.id.action_bar_rl).setVisibility(View.GONE);
            }
            // The waiting dialog opens after the check has started and is closed in onBack, or
            // when the version conflict dialog shows.
            if (isNeedShowDialog) {
                showDialog(DialogUtils.createWaitingDialog(getString(R.string.set_wait_check_update)),
                        WAITING_DIALOG);
            }
        }
    }

    abstract protected void userDoUpate();

    abstract protected void userDoNotUpate();

    abstract protected void doNotUpdate();


    /**
     * A null upgrade field changes nothing and shows no dialog. Policy 0 means no update, 1 forced
     * and 2 optional; any other value fills gameInfo but shows nothing. Example: policy 2 with
     * tooltip T stores T in currentTips, copies the URL, version, key and package type into
     * gameInfo, then shows the tip dialog with isForced false.
     */
    protected void onSuccess(UpdateData result) {
        UpgradeBean ret = result.upgrade;
        if (ret != null) {
            final byte updatePolicy = ret.upgradePolicy;
            final String updateTip = ret.upgradeTooltip;
            currentTips = updateTip;
            Log.i("是否需要更新", "updateTip:" + ret.upgradeTooltip + "-----" + ret.upgradePolicy);

            if (updatePolicy == 0) {
                doNotUpdate();
            } else {
                gameInfo.gameName = getString(R.string.app_name);
                // The package switches from the platform package set in onCreate to
                // ClientInfo.packageName. downloadListener compares incoming events against this
                // name.
                gameInfo.gamePkgName = ClientInfo.packageName;
                gameInfo.gameDownloadUrl = ret.apkDownloadUrl;
                Log.w("update", "url==" + ret.apkDownloadUrl);
                Log.w("jolo_update", "updateBean:" + ret.toString());

                gameInfo.gameVersionCode = ret.apkNewVerInt;
                gameInfo.gameCode = FileUtils.CFG_GAMECODE_SELF_CAMECODE;
                gameInfo.gameCheckKey = ret.checkKey;
                gameInfo.gamePkgType = ret.apkPkgType;
                gameInfo.gamePackingMode = ret.apkPackingMode;
                if (updatePolicy == 1) {
                    doForcedUpdate(updateTip);
                } else if (updatePolicy == 2) {
                    doNeedUpdate(updateTip);
                }
            }
        }
    }

    protected void onFailed() {
        ToastUtils.showToast(R.string.toast_net_error);
    }

    /**
     * Handles the first button of each tagged dialog. On the error dialog that button is OK, and
     * on the tip dialog it is OK.
     */
    @Override
    public void doPositiveClick(String tag, Object parameters) {
        // On the forced progress dialog the first button reads Cancel. It stops the download only
        // if it has not finished; the finish broadcast is sent either way.
        if (FORCED_DIALOG.equals(tag)) {
            if (!isLoadFinished) {
                //1.取消下载
                AppManagerCenter.cancelDownload(gameInfo);
            }
            //2. 退出应用
            sendBroadcast(new Intent("com.prinorio.activity.finish"));
        } else if (TIP_DIALOG.equals(tag)) {
            // From API 23 on, the download starts here only if getStoragePermission returns true.
            // When it returns false, onRequestPermissionsResult repeats these steps for
            // REQUEST_STORAGE once storage is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //先检测权限
                if (PermissionUtil.getStoragePermission(this)) {
                    if (isForced) {
                        showForcedUploadDlg();
                    } else {
                        showUploadProgressDlg();
                    }
                    //1.用户点击了更新，必定先弹出下载框。
                    AppManagerCenter.startDownload(gameInfo);
                    //2.设置下载进度监听
                    AppManagerCenter.setDownloadRefreshHandle(downloadListener);
                }

            } else {
                if (isForced) {
                    showForcedUploadDlg();
                } else {
                    showUploadProgressDlg();
                }
                //1.用户点击了更新，必定先弹出下载框。
                AppManagerCenter.startDownload(gameInfo);
                //2.设置下载进度监听
                AppManagerCenter.setDownloadRefreshHandle(downloadListener);
            }
        } else if (PROGRESS_DIALOG.equals(tag)) {
            // Cancel on the optional progress dialog stops an unfinished download and detaches the
            // listener. After a finished download only userDoNotUpate runs.
            if (!isLoadFinished) {
                AppManagerCenter.cancelDownload(gameInfo);
                AppManagerCenter.removeDownloadRefreshHandle(downloadListener);
            }
            userDoNotUpate();
        } else if (VERSION_CONFLICT_DIALOG.equals(tag)) {
            // Removes the conflicting package by its fixed package name.
            AppManagerCenter.uninstallGameApp("com.cytabex.ppc");
        } else if (ERROR_DIALOG.equals(tag)) {
            finish();
        }
    }

    /**
     * Handles the second button. On the progress dialogs it reads Install once onFinish has
     * relabelled it, on the error dialog it is Retry, and on the tip dialog it is Cancel.
     */
    @Override
    public void doNegativeClick(String tag) {
        if (FORCED_DIALOG.equals(tag)) {
            //安装下载好的包
            AppManagerCenter.installGameApk(gameInfo);
            //2. 退出应用
            sendBroadcast(new Intent("com.prinorio.activity.finish"));
        } else if (ERROR_DIALOG.equals(tag)) {
            // Retry acts only for a forced update. For an optional update this button on the error
            // dialog does nothing.
            if (isForced) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //先检测权限
                    if (PermissionUtil.getStoragePermission(this)) {
                        showForcedUploadDlg();
                        //1.用户点击了更新，必定先弹出下载框。
                        AppManagerCenter.startDownload(gameInfo);
                        //2.设置下载进度监听
                        AppManagerCenter.setDownloadRefreshHandle(downloadListener);
                    }
                } else {
                    showForcedUploadDlg();
                    //1.用户点击了更新，必定先弹出下载框。
                    AppManagerCenter.startDownload(gameInfo);
                    //2.设置下载进度监听
                    AppManagerCenter.setDownloadRefreshHandle(downloadListener);
                }

            }
        } else if (TIP_DIALOG.equals(tag)) {
            // Declining a forced update sends the finish broadcast instead of returning to the
            // app. Declining an optional update is passed to userDoNotUpate.
            if (isForced) {
                sendBroadcast(new Intent("com.prinorio.activity.finish"));
            } else {
                userDoNotUpate();
            }
        } else if (PROGRESS_DIALOG.equals(tag)) {
            //安装下载好的包
            AppManagerCenter.installGameApk(gameInfo);
            //2. 退出应用
            sendBroadcast(new Intent("com.prinorio.activity.finish"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only PermissionUtil.REQUEST_STORAGE is handled; other codes are ignored.
        switch (requestCode) {
            case PermissionUtil.REQUEST_STORAGE:
                // Checks the actual grant again instead of reading grantResults. When storage is
                // granted, the same dialog-then-download steps as in doPositiveClick run. When it
                // is refused, a forced update shows the tip dialog again with currentTips, so the
                // forced prompt returns; an optional update calls userDoNotUpate.
                if (PermissionUtil.hasSelfPermission(this, PermissionUtil.PERMISSIONS_STORAGE)) {
                    if (isForced) {
                        showForcedUploadDlg();
                    } else {
                        showUploadProgressDlg();
                    }
                    //1.用户点击了更新，必定先弹出下载框。
                    AppManagerCenter.startDownload(gameInfo);
                    //2.设置下载进度监听
                    AppManagerCenter.setDownloadRefreshHandle(downloadListener);
                } else {
                    ToastUtils.showToast("应用未获取存储权限，无法继续下载。请先到【设置】中授权应用获取存储权限");
                    if (isForced) {
                        showUploadTipDlg(currentTips, gameInfo.gameDownloadUrl);
                    } else {
                        userDoNotUpate();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registered only right after startDownload and removed in onFinish or when the optional
     * download is cancelled. onFinish and onError ignore events for other packages.
     */
    private UIDownLoadListener downloadListener = new UIDownLoadListener() {

        @Override
        protected void onStart(String pkgName) {
            // Resets the flag for any package, because pkgName is not compared here.
            isLoadFinished = false;
        }

        @Override
        public void onFinish(String pkgName) {
            // An empty or missing gameInfo package makes the event impossible to match, so it is
            // dropped before the comparison.
            if (gameInfo == null || TextUtils.isEmpty(gameInfo.gamePkgName)) {
                return;
            }
            if (!gameInfo.gamePkgName.equals(pkgName)) {
                return;
            }

            // The dialog that matches isForced is set to 100 and relabelled Cancel and Install, so
            // its second button then calls installGameApk in doNegativeClick. isLoadFinished is
            // set even when the dialog is not found, so later cancels no longer cancel the
            // download.
            if (isForced) {
                //强制升级，下载成功之后修改按钮文字
                ProgressJDialog dialog = (ProgressJDialog) getSupportFragmentManager()
                        .findFragmentByTag(FORCED_DIALOG);
                if (dialog != null) {
                    dialog.setProgress(100);
                    dialog.setButtonText(getString(R.string.cancel),
                            getString(R.string.install));
                }
                isLoadFinished = true;
            } else {
                //非强制升级，下载成功之后修改按钮文字
                ProgressJDialog dialog = (ProgressJDialog) getSupportFragmentManager()
                        .findFragmentByTag(PROGRESS_DIALOG);
                if (dialog != null) {
                    dialog.setProgress(100);
                    dialog.setButtonText(getString(R.string.cancel),
                            getString(R.string.install));
                }
                isLoadFinished = true;
            }
            // Because the listener is unregistered after completion, any new download must attach
            // it again; each startDownload call here is followed by setDownloadRefreshHandle.
            AppManagerCenter.removeDownloadRefreshHandle(downloadListener);
        }

        @Override
        protected void onError(String pkgName) {
            if (!gameInfo.gamePkgName.equals(pkgName)) {
                return;
            }
            // The progress dialog is dismissed with state loss allowed, since this callback is not
            // tied to the activity lifecycle. It is replaced by an error dialog whose OK finishes
            // the activity and whose Retry restarts a forced download through doNegativeClick.
            if (isForced) {
                ProgressJDialog dialog = (ProgressJDialog) getSupportFragmentManager()
                        .findFragmentByTag(FORCED_DIALOG);
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                String title = getString(R.string.dlg_update_title);
                String okText = getString(R.string.ok);
                String cancel = getString(R.string.retry);
                TextJDialog d = TextJDialog.newInstance(title,
                        getString(R.string.dlg_update_error),
                        okText, cancel);
                showDialog(d, ERROR_DIALOG);
            } else {
                ProgressJDialog dialog = (ProgressJDialog) getSupportFragmentManager()
                        .findFragmentByTag(PROGRESS_DIALOG);
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                String title = getString(R.string.dlg_update_title);
                String okText = getString(R.string.ok);
                String cancel = getString(R.string.retry);
                TextJDialog d = TextJDialog.newInstance(title,
                        getString(R.string.dlg_update_error),
                        okText, cancel);
                showDialog(d, ERROR_DIALOG);
            }

        }

        @Override
        public void onRefreshUI(String pkgName) {
            // Progress is read from the manager using gameInfo's package, not pkgName. It is
            // pushed to the dialog that matches isForced, and a missing dialog is skipped.
            int progress = AppManagerCenter.getDownloadProgress(gameInfo.gamePkgName);
            if (isForced) {
                ProgressJDialog dialog = (ProgressJDialog) getSupportFragmentManager()
                        .findFragmentByTag(FORCED_DIALOG);
                if (dialog != null) {
                    dialog.setProgress(progress);
                }
            } else {
                ProgressJDialog dialog = (ProgressJDialog) getSupportFragmentManager()
                        .findFragmentByTag(PROGRESS_DIALOG);
                if (dialog != null) {
                    dialog.setProgress(progress);
                }
            }
        }
    };


    private void doNeedUpdate(String updateTip) {
        // isForced must be set before the tip dialog appears, so that its buttons, the permission
        // result and downloadListener all take the optional path.
        isForced = false;
        showUploadTipDlg(updateTip, gameInfo.gameDownloadUrl);
    }

    /**
     * 普通弹出的更新框
     *
     * @param tip 更新说明
     * @param url 下载地址
     */
    public void showUploadTipDlg(String tip, String url) {
        String title = getString(R.string.dlg_update_title);
        String okText = getString(R.string.ok);
        String cancel = getString(R.string.cancel);
        TextJDialog d = TextJDialog.newInstance(title, tip,
                okText, cancel, false);
        showDialog(d, TIP_DIALOG);
    }

    /**
     * 强制升级对话框
     */
    public void showForcedUploadDlg() {
        String title = getString(R.string.dlg_update_downloading);
        String cancel = getString(R.string.cancel);
        ProgressJDialog d = ProgressJDialog.newInstance(title, cancel,
                false);
        showDialog(d, FORCED_DIALOG);
    }

    /**
     * 普通升级的等待框
     */
    public void showUploadProgressDlg() {
        String title = getString(R.string.dlg_update_downloading);
        String cancel = getString(R.string.cancel);
        ProgressJDialog d = ProgressJDialog.newInstance(title, cancel,
                false);
        // The forced and optional progress dialogs are built the same way. Only the tag differs,
        // and the tag decides how clicks and listener updates treat each one.
        showDialog(d, PROGRESS_DIALOG);
    }


    private void doForcedUpdate(String updateTip) {
        // Shows the same tip dialog as the optional path. Only isForced being true changes what
        // the buttons, a permission refusal and the download callbacks do.
        isForced = true;
        showUploadTipDlg(updateTip, gameInfo.gameDownloadUrl);
    }
}
