/*
 * Checks that JoloDateUtils formats dates in the default time zone and which strings
 * FormatUtil.isGamecode accepts, going by the test names.
 */
package com.prinorio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinorio.ui.util.FormatUtil;

import org.junit.Test;

import java.util.Calendar;

/** Dates on coupon cards and feedback rows, and the game code a channel may carry. */
public class ScreenFormatsTest {

    @Test
    public void datesAreShownInTheDevicesTimeZone() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the milliseconds and all other fields, so only the values set next decide
        // the time. The Calendar uses the default zone, so the expected text holds in any zone.
        cal.clear();
        cal.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        assertEquals("2024-03-05", JoloDateUtils.getTimeYMD(cal.getTimeInMillis()));
        assertEquals("2024-03-05 14:07:09", JoloDateUtils.getTimeYMDHMS(cal.getTime()));
        assertEquals("", JoloDateUtils.getTimeYMD(null));
    }

    @Test
    public void gameCodeIsLettersDigitsAndUnderscores() {
        assertTrue(FormatUtil.isGamecode("10086"));
        assertTrue(FormatUtil.isGamecode("g_2048"));
        assertFalse(FormatUtil.isGamecode(""));
        assertFalse(FormatUtil.isGamecode("10086?x=1"));
        assertFalse(FormatUtil.isGamecode(null));
    }
}
