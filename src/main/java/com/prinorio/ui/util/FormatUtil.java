package com.prinorio.ui.util;

import java.util.regex.Pattern;

public class FormatUtil {

    /** Game codes are server keys made of letters, digits and underscores, e.g. "10086" or "g_2048". */
    private static final Pattern GAME_CODE = Pattern.compile("[0-9A-Za-z_]{1,32}");

    public static boolean isGamecode(String code) {
        return code != null && GAME_CODE.matcher(code).matches();
    }
}
