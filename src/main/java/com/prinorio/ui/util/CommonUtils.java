/*
 * Converts dp to pixels using the display metrics, and shows toasts that replace one another
 * instead of queueing.
 */
package com.prinorio.ui.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class CommonUtils {

    private static Toast singleToast;

    /**
     * applyDimension multiplies by density: 16dp at density 2.0 gives 32.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest whole number, so 10.5 px becomes 11.
        return Math.round(dpToPx(context, dp));
    }

    /** Replaces the toast still on screen, so quick repeats show one toast, not a queue. */
    public static void showSingleToast(Context context, String text) {
        if (singleToast != null) {
            singleToast.cancel();
        }
        // Uses the application context, so the static field does not keep an activity alive.
        singleToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        singleToast.show();
    }

    public static void showSingleToast(Context context, int resId) {
        showSingleToast(context, context.getString(resId));
    }
}
