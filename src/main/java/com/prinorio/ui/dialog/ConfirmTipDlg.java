package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prinorio.zeropone.R;

/**
 * A plain confirm dialog. Each button's tag is its own text, which the listener compares
 * (e.g. "确定"); without a cancel text there is only the ok button.
 */
public class ConfirmTipDlg {

    private final Context context;
    private Dialog dialog;

    public ConfirmTipDlg(Context context) {
        this.context = context;
    }

    public void showConfirmDlg(String msg, String title, String okText, String cancelText, View.OnClickListener l) {
        dismissConfirmDlg();
        dialog = Dialogs.create(context, R.layout.dlg_text);
        dialog.setCancelable(false);
        Dialogs.text((TextView) dialog.findViewById(R.id.dlg_title_tv), title);
        Dialogs.text((TextView) dialog.findViewById(R.id.dlg_msg_tv), msg);
        button((TextView) dialog.findViewById(R.id.dlg_positive_btn), okText, l);
        button((TextView) dialog.findViewById(R.id.dlg_negative_btn), cancelText, l);
        dialog.show();
    }

    private static void button(TextView button, String text, View.OnClickListener l) {
        Dialogs.text(button, text);
        button.setTag(text);
        button.setOnClickListener(l);
    }

    public void dismissConfirmDlg() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
