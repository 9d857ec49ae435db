/*
 * Base screen for the app. It keeps BaseApplication.curActivityContext on the screen in front and
 * finishes on an in-app broadcast for its whole lifetime. It saves and restores the current user
 * across state loss and manages dialog fragments by tag. Subclasses supply a name and onBack, and
 * may override the two dialog answer hooks.
 */
package com.cytabex.ppc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.util.JLog;

/**
 * Base of the app's screens: keeps BaseApplication.curActivityContext on the screen in front,
 * closes on the FINISH_ACTION broadcast, shows dialog fragments by tag and receives their answers
 * in doPositiveClick/doNegativeClick.
 */
public abstract class RootActivity extends AppCompatActivity implements DataManagerCallBack {

    /** Sending this broadcast finishes every live screen built on this class. */
    public static final String FINISH_ACTION = "com.prinorio.activity.finish";

    /**
     * One receiver per screen, registered in onCreate and unregistered in onDestroy, so the two
     * must stay paired.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public abstract String getActivityName();

    @Override
    public abstract void onBack(int code, int arg1, int arg2, Object data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.curActivityContext = this;
        IntentFilter filter = new IntentFilter(FINISH_ACTION);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so the value follows the front screen when the user comes back to an
        // earlier one.
        BaseApplication.curActivityContext = this;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onRestoreInstanceState can hand it to JoloAccoutUtil.updateCurUserInfo
        // before the superclass restores the views.
        outState.putSerializable("user", BaseApplication.getCurUser());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        JoloAccoutUtil.updateCurUserInfo((UserBean) savedInstanceState.getSerializable("user"), 0, null);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /** Shows the dialog under the tag, replacing one already shown under it. */
    public void showDialog(DialogFragment dialogFragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Removing the old fragment and adding the new one in the same transaction makes the new
        // dialog replace the old under that tag.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialogFragment, tag);
        try {
            // Allowing state loss lets this commit after the state is saved. Any failure is only
            // logged, so the caller gets no error.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            JLog.e("Dialog", "exception when showDialog: " + e);
        }
    }

    public void dismissDialog(String tag) {
        // Returns at once on a destroyed screen; a tagged fragment that is not a DialogFragment is
        // left alone.
        if (isDestroyed()) {
            return;
        }
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev instanceof DialogFragment) {
            ((DialogFragment) prev).dismissAllowingStateLoss();
        }
    }

    /** The positive answer of the dialog shown under the tag, with its data (e.g. typed text). */
    public void doPositiveClick(String tag, Object data) {
    }

    /**
     * Empty by default, like doPositiveClick; subclasses override it to act on the negative
     * answer.
     */
    public void doNegativeClick(String tag) {
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without going through the superclass back handling.
        finish();
    }
}
