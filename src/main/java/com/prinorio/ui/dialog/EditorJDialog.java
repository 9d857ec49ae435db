/*
 * Builds a one-field text editor as a DialogFragment whose settings travel in its arguments
 * Bundle, so they survive the fragment being recreated. newInstance fills the Bundle, including
 * the ok and cancel labels read from the activity. onCreateView reads them back to set up the
 * EditText and the two buttons. Dialogs.buttons then sends OK with the typed text, or cancel with
 * nothing, to the host RootActivity under the fragment's tag.
 */
package com.prinorio.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prinorio.zeropone.R;

/** A one-field editor; OK hands the typed text to the host's doPositiveClick under the tag. */
public class EditorJDialog extends DialogFragment {

    /**
     * @param maxLength longest text that can be typed
     * @param inputType an android.text.InputType, 0 for plain text
     */
    public static EditorJDialog newInstance(Activity context, String title, String hint, String text, int maxLength,
                                            int inputType, boolean singleLine, boolean cancelable) {
        EditorJDialog dialog = new EditorJDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("text", text);
        args.putInt("maxLength", maxLength);
        args.putInt("inputType", inputType);
        args.putBoolean("singleLine", singleLine);
        // The labels are resolved here with the activity and stored as plain strings among the
        // arguments.
        args.putString("ok", context.getString(R.string.ok));
        args.putString("cancel", context.getString(R.string.cancel));
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialogs.frameless(getDialog());
        View view = inflater.inflate(R.layout.dlg_editor, container, false);
        Bundle args = getArguments();
        Dialogs.text((TextView) view.findViewById(R.id.dlg_title_tv), args.getString("title"));
        final EditText edit = view.findViewById(R.id.dlg_edit_et);
        // Zero keeps the layout's own input type instead of overwriting it with 0.
        if (args.getInt("inputType") != 0) {
            edit.setInputType(args.getInt("inputType"));
        }
        edit.setSingleLine(args.getBoolean("singleLine"));
        // Set before the preset text, so a text longer than maxLength is cut to that length. A
        // maxLength of 0 or less lets nothing be typed at all.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(args.getInt("maxLength"))});
        edit.setHint(args.getString("hint"));
        // Only on the first creation. After a recreation the EditText restores what the user
        // typed, and the preset must not overwrite it.
        if (savedInstanceState == null && args.getString("text") != null) {
            edit.setText(args.getString("text"));
            // Puts the cursor after the last character of the preset text.
            edit.setSelection(edit.length());
        }
        TextView ok = view.findViewById(R.id.dlg_positive_btn);
        TextView cancel = view.findViewById(R.id.dlg_negative_btn);
        ok.setText(args.getString("ok"));
        cancel.setText(args.getString("cancel"));
        // Passing edit makes OK send its text at tap time, as a String.
        Dialogs.buttons(this, view, edit);
        return view;
    }
}
