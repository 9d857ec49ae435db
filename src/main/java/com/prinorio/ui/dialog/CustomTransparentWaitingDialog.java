/*
 * Keeps at most one waiting dialog in a static field. Showing closes the previous one first, and
 * dismissing always clears the field, so a later show never reuses an old window.
 */
package com.prinorio.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.prinorio.zeropone.R;

/** A bare spinner over the screen that blocks touches while a request runs. */
public class CustomTransparentWaitingDialog {

    private static Dialog dialog;

    public static void showWaitDlg(Activity activity) {
        dismissWaitDlg();
        dialog = Dialogs.create(activity, R.layout.dlg_waiting);
        // Dropping the layout background and hiding the message leaves only the spinner, and
        // clearing FLAG_DIM_BEHIND keeps the screen behind it undimmed.
        dialog.findViewById(R.id.dlg_waiting_ll).setBackground(null);
        dialog.findViewById(R.id.dlg_msg_tv).setVisibility(View.GONE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissWaitDlg() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field stops holding the
        // dialog and the activity it was built with.
        dialog = null;
    }
}
