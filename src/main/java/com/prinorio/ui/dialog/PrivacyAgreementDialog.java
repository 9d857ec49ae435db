/*
 * Builds the first-start consent dialog on the shared text layout, with the agreement links shown.
 * It keeps its title and message so they can be set again. Back and outside taps cannot close it;
 * only its two buttons do. Agree stores the flag, dismisses and calls the agree listener. Disagree
 * dismisses and calls its listener, storing nothing.
 */
package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinorio.util.DataStoreUtils;
import com.prinorio.zeropone.R;

/**
 * The consent asked on first start: the agreement text with links to the user agreement and the
 * privacy policy. Agreeing is remembered ("n_tip_again" = "true"), so later starts skip it.
 */
public class PrivacyAgreementDialog extends Dialog {

    public interface OnSureClickListener {
        void agreeClick();
    }

    public interface OnCancelClickListener {
        void disAgreementClick();
    }

    /**
     * Kept so that initPrivacyDialog can restore the texts whenever the same instance is reused.
     */
    private final String tips;
    private final String content;
    private OnSureClickListener sureListener;
    private OnCancelClickListener cancelListener;

    public PrivacyAgreementDialog(Context context, String tips, String content) {
        super(context);
        this.tips = tips;
        this.content = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_text);
        Dialogs.frameless(this);
        // Not cancelable, so the user has to pick one of the two buttons.
        setCancelable(false);
        Dialogs.links(this);
        TextView agree = findViewById(R.id.dlg_positive_btn);
        TextView disagree = findViewById(R.id.dlg_negative_btn);
        agree.setText(R.string.ui_privacy_agree);
        disagree.setText(R.string.ui_privacy_disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismissing and before the listener runs, so the flag is already
                // stored by the time the listener acts.
                DataStoreUtils.saveLocalInfo("n_tip_again", "true");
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
        // Called last, once the layout exists, to fill the title and message the first time.
        initPrivacyDialog();
    }

    /** Puts the texts back and the agreement at its start, for showing the dialog again. */
    public void initPrivacyDialog() {
        Dialogs.text((TextView) findViewById(R.id.dlg_title_tv), tips);
        Dialogs.text((TextView) findViewById(R.id.dlg_msg_tv), content);
        // Resetting the scroll to the top matters only when the same instance is shown again. A
        // fresh dialog already starts there.
        findViewById(R.id.dlg_msg_sv).scrollTo(0, 0);
    }

    public void setOnSureClickListener(OnSureClickListener l) {
        sureListener = l;
    }

    public void setOnCancelClickListener(OnCancelClickListener l) {
        cancelListener = l;
    }
}
