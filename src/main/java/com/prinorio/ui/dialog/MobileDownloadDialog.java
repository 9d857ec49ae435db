/*
 * Asks, as a DialogFragment on the shared text layout, whether to download over mobile data. The
 * negative-position button is labelled to download now and calls onLeftClick. The
 * positive-position button is labelled to wait and calls onRightClick. Each button dismisses
 * first, then calls the listener if one is set.
 */
package com.prinorio.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prinorio.zeropone.R;

/** Asked before a download on a mobile network: left downloads now, right waits for WLAN. */
public class MobileDownloadDialog extends DialogFragment {

    public interface OnMobileDialgoClick {
        void onRightClick();

        void onLeftClick();
    }

    /**
     * Held only in this field, not in the arguments. After the fragment is recreated it is null,
     * and a tap only dismisses.
     */
    private OnMobileDialgoClick click;

    public static MobileDownloadDialog newInstance() {
        return new MobileDownloadDialog();
    }

    public void setMobileDialgoClick(OnMobileDialgoClick click) {
        this.click = click;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialogs.frameless(getDialog());
        View view = inflater.inflate(R.layout.dlg_text, container, false);
        Dialogs.text((TextView) view.findViewById(R.id.dlg_title_tv), getString(R.string.ui_mobile_download_title));
        Dialogs.text((TextView) view.findViewById(R.id.dlg_msg_tv), getString(R.string.ui_mobile_download_msg));
        // Left and right follow the layout's negative and positive buttons, not the order of the
        // interface methods.
        TextView left = view.findViewById(R.id.dlg_negative_btn);
        TextView right = view.findViewById(R.id.dlg_positive_btn);
        left.setText(R.string.ui_mobile_download_now);
        right.setText(R.string.ui_mobile_download_later);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the tap close the dialog even after the host's
                // state was saved, where dismiss would throw.
                dismissAllowingStateLoss();
                if (click != null) {
                    click.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (click != null) {
                    click.onRightClick();
                }
            }
        });
        return view;
    }
}
