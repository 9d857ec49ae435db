package com.prinorio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the screens show them, in the device's time zone. */
public class JoloDateUtils {

    /** A time in milliseconds as "2024-03-05"; "" when there is none. */
    public static String getTimeYMD(Long timeMillis) {
        if (timeMillis == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /** "2024-03-05 14:07:09". */
    public static String getTimeYMDHMS(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
