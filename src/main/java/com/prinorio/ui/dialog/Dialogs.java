package com.prinorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.constants.Constants;
import com.prinorio.zeropone.R;

/** What the dialogs of this package share: a bare window and the answer to the host screen. */
class Dialogs {

    /** A dialog without title or frame, showing the layout's own background. */
    static Dialog create(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        frameless(dialog);
        return dialog;
    }

    static void frameless(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the text, or hides the view when there is none. */
    static void text(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Closes the dialog fragment and tells its host screen, under the fragment's tag. */
    static void answer(DialogFragment dialog, boolean positive, Object data) {
        dialog.dismissAllowingStateLoss();
        if (dialog.getActivity() instanceof RootActivity) {
            RootActivity host = (RootActivity) dialog.getActivity();
            if (positive) {
                host.doPositiveClick(dialog.getTag(), data);
            } else {
                host.doNegativeClick(dialog.getTag());
            }
        }
    }

    /** Wires the layout's two buttons to answer(); the positive answer carries the input's text, if any. */
    static void buttons(final DialogFragment dialog, View view, final TextView input) {
        view.findViewById(R.id.dlg_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(dialog, true, input == null ? null : input.getText().toString());
            }
        });
        view.findViewById(R.id.dlg_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(dialog, false, null);
            }
        });
    }

    /**
     * The agreement links of the privacy dialogs. The screens are named, not referenced, because
     * they are built on UIUtils, which needs nearly the whole app to compile; the privacy page gets
     * the extras UIUtils.gotoWebActivity gives it.
     */
    static void openUserAgreement(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.cytabex.ppc.activity.ProtocolActivity"));
    }

    static void openPrivacyPolicy(Context context) {
        Intent i = new Intent().setClassName(context, "com.cytabex.ppc.activity.PrivacyStatementActivity");
        i.putExtra("LINK_TITLE", context.getString(R.string.ui_privacy_policy));
        i.putExtra("LINK_URL", Constants.PRIVACY_STATEMENT_URL);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /** Shows the two agreement links under the message. */
    static void links(final Dialog dialog) {
        dialog.findViewById(R.id.dlg_links_ll).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dlg_user_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserAgreement(dialog.getContext());
            }
        });
        dialog.findViewById(R.id.dlg_privacy_policy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy(dialog.getContext());
            }
        });
    }
}
