/*
 * Looks up string resources through the application context and routes every toast to the main
 * thread. showToast shows a short toast and showErrorToast a long one.
 */
package com.prinorio.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prinorio.BaseApplication;

/** Toasts from any thread; they are shown on the main thread. */
public class ToastUtils {

    /**
     * Used only when a call arrives from a thread other than the main one.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        showToast(BaseApplication.appContext.getString(resId));
    }

    public static void showToast(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(int resId) {
        show(BaseApplication.appContext.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // A null text is ignored rather than passed on to Toast.
        if (text == null) {
            return;
        }
        // On the main thread the toast shows at once. From any other thread it is posted and
        // appears once the main thread runs it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.appContext, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.appContext, text, duration).show();
                }
            });
        }
    }
}
