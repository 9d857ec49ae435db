package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prinorio.zeropone.R;

/** Lists the games the platform coupons do not apply to, with one button that closes it. */
public class TicketUnavailableGameDialog {

    private final Context context;

    public TicketUnavailableGameDialog(Context context) {
        this.context = context;
    }

    /** The listener, if any, also hears the button. */
    public void showUnavailableGameDlg(String content, String title, final View.OnClickListener l) {
        final Dialog dialog = Dialogs.create(context, R.layout.dlg_text);
        Dialogs.text((TextView) dialog.findViewById(R.id.dlg_title_tv), title);
        Dialogs.text((TextView) dialog.findViewById(R.id.dlg_msg_tv), content);
        dialog.findViewById(R.id.dlg_negative_btn).setVisibility(View.GONE);
        TextView ok = dialog.findViewById(R.id.dlg_positive_btn);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        dialog.show();
    }
}
