/*
 * Builds a DialogFragment that shows a title, a message and up to two buttons. All the texts
 * travel in the arguments Bundle, so they are still there when the fragment is recreated.
 * newInstance stores the texts, onCreate removes the title bar, and onCreateView inflates
 * dlg_text, fills it from the Bundle and leaves the button wiring to Dialogs.buttons.
 */
package com.prinorio.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prinorio.zeropone.R;

/** A message with a positive and an optional negative button; the host hears the answer with the tag. */
public class TextJDialog extends DialogFragment {

    /**
     * The dialog is cancelable by default.
     */
    public static TextJDialog newInstance(String title, String msg, String positive, String negative) {
        return newInstance(title, msg, positive, negative, true);
    }

    /** A null negative text leaves one button. */
    public static TextJDialog newInstance(String title, String msg, String positive, String negative,
                                          boolean cancelable) {
        TextJDialog dialog = new TextJDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("positive", positive);
        args.putString("negative", negative);
        // These keys must match the ones onCreateView reads back.
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme. The style is set in onCreate so that it is in place
        // before the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Dialog already exists at this point, because DialogFragment creates it before it
        // asks for the view.
        Dialogs.frameless(getDialog());
        View view = inflater.inflate(R.layout.dlg_text, container, false);
        Bundle args = getArguments();
        Dialogs.text((TextView) view.findViewById(R.id.dlg_title_tv), args.getString("title"));
        Dialogs.text((TextView) view.findViewById(R.id.dlg_msg_tv), args.getString("msg"));
        TextView positive = view.findViewById(R.id.dlg_positive_btn);
        TextView negative = view.findViewById(R.id.dlg_negative_btn);
        Dialogs.text(positive, args.getString("positive"));
        Dialogs.text(negative, args.getString("negative"));
        Dialogs.buttons(this, view, null);
        return view;
    }
}
