/*
 * Keeps the progress and button texts in fields and draws them into the view only while it exists.
 * Each setter calls refresh, which returns early without a view, and onCreateView calls it once
 * the layout is inflated. onDestroyView drops the view, so later updates wait until a view exists
 * again. The title and first button text come from the arguments, and the buttons answer the host
 * RootActivity with no data.
 */
package com.prinorio.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prinorio.zeropone.R;

/**
 * A progress bar with one button, or two after setButtonText; the first is the positive answer.
 * Progress and texts set before the view exists are shown once it does.
 */
public class ProgressJDialog extends DialogFragment {

    /**
     * Not clamped here. The ProgressBar keeps it within its own range, while the percent text
     * shows the raw number.
     */
    private int progress;
    private String positiveText;
    private String negativeText;
    private View view;

    public static ProgressJDialog newInstance(String title, String buttonText, boolean cancelable) {
        ProgressJDialog dialog = new ProgressJDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("button", buttonText);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Taken from the arguments only when setButtonText has not already set it, so an earlier
        // call wins over the newInstance text.
        if (positiveText == null) {
            positiveText = getArguments().getString("button");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialogs.frameless(getDialog());
        view = inflater.inflate(R.layout.dlg_progress, container, false);
        Dialogs.text((TextView) view.findViewById(R.id.dlg_title_tv), getArguments().getString("title"));
        // Passing no input makes the positive answer carry null.
        Dialogs.buttons(this, view, null);
        refresh();
        return view;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        refresh();
    }

    public void setButtonText(String positive, String negative) {
        positiveText = positive;
        negativeText = negative;
        refresh();
    }

    private void refresh() {
        // Before onCreateView or after onDestroyView there is nothing to draw, and the values wait
        // in the fields.
        if (view == null) {
            return;
        }
        ((ProgressBar) view.findViewById(R.id.dlg_progress_pb)).setProgress(progress);
        ((TextView) view.findViewById(R.id.dlg_percent_tv)).setText(getString(R.string.ui_progress_percent, progress));
        Dialogs.text((TextView) view.findViewById(R.id.dlg_positive_btn), positiveText);
        // A null negativeText hides the second button, giving the one-button form until
        // setButtonText supplies one.
        Dialogs.text((TextView) view.findViewById(R.id.dlg_negative_btn), negativeText);
    }

    @Override
    public void onDestroyView() {
        // Cleared so that refresh stops writing to a view that has been torn down.
        view = null;
        super.onDestroyView();
    }
}
