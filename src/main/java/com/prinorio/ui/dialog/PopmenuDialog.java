/*
 * Turns an array of string resource ids into a titled AlertDialog list. Each tap is mapped back by
 * position to its resource id, so callers switch on R.string values rather than indexes.
 */
package com.prinorio.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A titled list of choices; the listener gets the string resource id of the chosen one. */
public class PopmenuDialog {

    public interface OnClickListener {
        void onClick(int key);
    }

    /**
     * Only the builder is kept, so each showPopMenu builds and shows a new AlertDialog from it.
     */
    private final AlertDialog.Builder builder;

    private PopmenuDialog(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public static PopmenuDialog newInstance(Activity activity, int titleRes, final int[] itemRes, final OnClickListener l) {
        String[] items = new String[itemRes.length];
        for (int i = 0; i < itemRes.length; i++) {
            items[i] = activity.getString(itemRes[i]);
        }
        return new PopmenuDialog(new AlertDialog.Builder(activity).setTitle(titleRes)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index. It matches itemRes because items was
                        // filled in the same order.
                        l.onClick(itemRes[which]);
                    }
                }));
    }

    public void showPopMenu() {
        builder.show();
    }
}
