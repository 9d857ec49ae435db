/*
 * Builds a plain Dialog from the shared dlg_text layout with a title, a message, an OK and a
 * Cancel button. Both buttons close the dialog, and only OK then calls the listener, which can be
 * set at any time before the click.
 */
package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinorio.zeropone.R;

/** Asks to confirm an action with OK and Cancel; only OK is reported. */
public class StartGameDialog extends Dialog {

    public interface OnSureClickListener {
        void sureClick();
    }

    private OnSureClickListener sureListener;

    public StartGameDialog(Context context, String title, String msg) {
        super(context);
        // This has to come before setContentView, because Android rejects window features
        // requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_text);
        Dialogs.frameless(this);
        Dialogs.text((TextView) findViewById(R.id.dlg_title_tv), title);
        Dialogs.text((TextView) findViewById(R.id.dlg_msg_tv), msg);
        TextView ok = findViewById(R.id.dlg_positive_btn);
        TextView cancel = findViewById(R.id.dlg_negative_btn);
        ok.setText(R.string.ok);
        cancel.setText(R.string.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the listener is called after. With no listener set,
                // OK acts just like Cancel.
                dismiss();
                if (sureListener != null) {
                    sureListener.sureClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no callback exists for it.
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null makes OK only close the dialog.
     */
    public void setOnSureClickListener(OnSureClickListener l) {
        sureListener = l;
    }
}
