package com.prinorio.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** Checks a downloaded file against its check key, the file's CRC32 written in hex. */
public class CRCUtils {

    /** An empty key has nothing to check against and passes; a missing file fails. */
    public static boolean checkCRC(String filePath, String checkKey) {
        if (checkKey == null || checkKey.trim().length() == 0) {
            return true;
        }
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        } catch (IOException e) {
            JLog.e("CRCUtils", "check " + filePath + ": " + e);
            return false;
        }
        try {
            return Long.parseLong(checkKey.trim(), 16) == crc.getValue();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
