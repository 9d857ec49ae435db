package com.prinorio.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.BaseApplication;
import com.prinorio.ui.dialog.CustomWaitingDialog;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.zeropone.R;

public class DialogUtils {

    /** The tag the screens answer with the login screen. */
    public static final String LOGIN_DIALOG = "login_dialog";

    /** A waiting dialog to show with RootActivity.showDialog and close with dismissDialog. */
    public static DialogFragment createWaitingDialog(String msg) {
        WaitingDialogFragment dialog = new WaitingDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createWaitingDialog(Context context, int msgRes) {
        return new CustomWaitingDialog(context, context.getString(msgRes));
    }

    /** Asks for a login before an online game starts; the screen answers "login_dialog" with the login screen. */
    public static void showLoginDialog() {
        Context ctx = BaseApplication.curActivityContext;
        if (ctx instanceof RootActivity) {
            ((RootActivity) ctx).showDialog(TextJDialog.newInstance(ctx.getString(R.string.tip),
                    ctx.getString(R.string.ui_login_to_play), ctx.getString(R.string.login_login_btn),
                    ctx.getString(R.string.cancel), true), LOGIN_DIALOG);
        }
    }

    /** The positive answer of the network settings dialog: opens the system's network settings. */
    public static void doNetSetDlgPositive() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.curActivityContext.startActivity(intent);
    }

    public static class WaitingDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new CustomWaitingDialog(requireActivity(), getArguments().getString("msg"));
        }
    }
}
