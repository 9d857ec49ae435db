/*
 * Builds a second non-cancelable dialog on the shared text layout, with the agreement links and a
 * title and text given by the caller. Each button dismisses it and then calls its listener if one
 * is set. Unlike the consent dialog, agreeing here stores nothing, so what follows is left
 * entirely to the listeners.
 */
package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinorio.zeropone.R;

/** Shown after the consent is declined: explains why it is needed and offers to look at it again or quit. */
public class PrivacyAgreementTipDialog extends Dialog {

    public interface OnSurePrivacyClickListener {
        void agreeClick();
    }

    public interface OnCancelPrivacyClickListener {
        void disAgreementClick();
    }

    /**
     * Both are optional. A button with no listener only closes the dialog.
     */
    private OnSurePrivacyClickListener sureListener;
    private OnCancelPrivacyClickListener cancelListener;

    public PrivacyAgreementTipDialog(Context context, String title, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_text);
        Dialogs.frameless(this);
        // Back and outside taps are ignored, so only the two buttons close it.
        setCancelable(false);
        Dialogs.links(this);
        Dialogs.text((TextView) findViewById(R.id.dlg_title_tv), title);
        Dialogs.text((TextView) findViewById(R.id.dlg_msg_tv), text);
        TextView agree = findViewById(R.id.dlg_positive_btn);
        TextView disagree = findViewById(R.id.dlg_negative_btn);
        agree.setText(R.string.ui_privacy_tip_agree);
        disagree.setText(R.string.ui_privacy_tip_disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with this dialog already closing.
                dismiss();
                if (sureListener != null) {
                    sureListener.agreeClick();
                }
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.disAgreementClick();
                }
            }
        });
    }

    public void setOnSurePrivacyClickListener(OnSurePrivacyClickListener l) {
        sureListener = l;
    }

    public void setOnCancelPrivacyClickListener(OnCancelPrivacyClickListener l) {
        cancelListener = l;
    }
}
