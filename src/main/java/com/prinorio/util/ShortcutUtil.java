/*
 * Checks for and adds home-screen shortcuts that launch a given activity under a given name.
 * hasShortcut can only see pinned shortcuts, so below Android O it always returns false.
 * createShortCut asks ShortcutManager to pin from O on, and before O sends the launcher's
 * install-shortcut broadcast.
 */
package com.prinorio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

/** Home-screen shortcuts: pinned shortcuts from Android O, the launcher broadcast before it. */
public class ShortcutUtil {

    public static boolean hasShortcut(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        // Matching is by short label; createShortCut uses the name as both id and label, so the
        // two agree.
        for (ShortcutInfo info : sm.getPinnedShortcuts()) {
            if (name.equals(String.valueOf(info.getShortLabel()))) {
                return true;
            }
        }
        return false;
    }

    public static void createShortCut(Context context, int iconRes, String name, Class<?> target, Bundle extras) {
        // A ShortcutInfo intent must carry an action, so ACTION_MAIN is set before either path
        // uses it.
        Intent launch = new Intent(context, target);
        launch.setAction(Intent.ACTION_MAIN);
        if (extras != null) {
            launch.putExtras(extras);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            if (sm.isRequestPinShortcutSupported()) {
                // The name doubles as the shortcut id. The null callback means the caller is never
                // told whether the user accepted the pin.
                sm.requestPinShortcut(new ShortcutInfo.Builder(context, name)
                        .setShortLabel(name)
                        .setIcon(Icon.createWithResource(context, iconRes))
                        .setIntent(launch)
                        .build(), null);
            }
            // From O on there is no fallback to the broadcast: when pinning is unsupported,
            // nothing is created.
            return;
        }
        Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // false asks the launcher not to add a second shortcut under the same name.
        add.putExtra("duplicate", false);
        context.sendBroadcast(add);
    }
}
