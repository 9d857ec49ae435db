/*
 * A spinner dialog with a message that records itself in a static field each time it is shown. The
 * static dismissWaitDlg closes that one and forgets it, so callers need no reference to the
 * instance.
 */
package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.prinorio.zeropone.R;

/** A spinner with a message. The one last shown can be closed from anywhere with dismissWaitDlg. */
public class CustomWaitingDialog extends Dialog {

    private static CustomWaitingDialog current;

    public CustomWaitingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_waiting);
        Dialogs.frameless(this);
        Dialogs.text((TextView) findViewById(R.id.dlg_msg_tv), msg);
        // Outside touches do not close it, but the back key still can, because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Set only after super.show() returns. A newer dialog replaces the record without closing
        // an older one that is still showing.
        current = this;
    }

    public static void dismissWaitDlg() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
