/*
 * Creates the app's folders under internal files storage and builds each game's download paths
 * from its game code. initAppPath fills the static paths. The private-path getters call
 * ensurePaths first, so they also work before initAppPath has run, as long as
 * BaseApplication.appContext is set. The class also reads and writes whole UTF-8 text files, and
 * keeps a small properties file of values that last across runs. Both property methods are
 * synchronized on the class, so one save's read-modify-write cannot interleave with another call.
 */
package com.prinorio.util;

import com.prinorio.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The app's files: download temp files and APKs, the crash log, image cache and the fixed info. */
public class FileUtils {

    /** The game code under which the client downloads its own new version. */
    public static final String CFG_GAMECODE_SELF_CAMECODE = "gamecenter_self";

    /**
     * This and CFG_APP_CRASH_FILE are null until initAppPath runs; reading them directly does not
     * trigger it.
     */
    public static String CFG_PATH_INTERNAL_STORAGE;
    public static String CFG_APP_CRASH_FILE;
    private static String downloadPath;
    private static String imageCachePath;

    public static void initAppPath() {
        File root = BaseApplication.appContext.getFilesDir();
        CFG_PATH_INTERNAL_STORAGE = root.getAbsolutePath();
        CFG_APP_CRASH_FILE = new File(root, "crash.log").getAbsolutePath();
        downloadPath = mkdirs(new File(root, "download"));
        imageCachePath = mkdirs(new File(root, "imgcache"));
    }

    private static String mkdirs(File dir) {
        // The mkdirs result is ignored, so an already existing folder is fine, and the path is
        // returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static void ensurePaths() {
        // downloadPath stands in for all four paths, since initAppPath sets them together.
        if (downloadPath == null) {
            initAppPath();
        }
    }

    public static String getDownloadTmpFilePath(String gameCode) {
        ensurePaths();
        // For example, game code abc gives download/abc.tmp under the files folder; the finished
        // APK uses the same name with .apk.
        return downloadPath + File.separator + gameCode + ".tmp";
    }

    public static String getGameAPKFilePath(String gameCode) {
        ensurePaths();
        return downloadPath + File.separator + gameCode + ".apk";
    }

    public static void deleteDownloadAPK(String gameCode) {
        deleteFile(getGameAPKFilePath(gameCode));
    }

    public static String getImageCacheFileName(String url) {
        ensurePaths();
        // String.valueOf turns a null URL into "null", so it still gets a name. The name is the
        // hex of the URL's hashCode, so two URLs with equal hashes share one cache file.
        return imageCachePath + File.separator + Integer.toHexString(String.valueOf(url).hashCode());
    }

    public static boolean deleteFile(String path) {
        // Returns false for a null path, a missing file or a failed delete.
        return path != null && new File(path).delete();
    }

    public static String readString(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file's length when it is opened, and the loop stops at
            // end of stream, so only the bytes actually read become the string.
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Returns null rather than an empty string, so the caller can tell a read failure from
            // an empty file.
            return null;
        }
    }

    public static void writeString(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Overwrites any existing file; text must not be null, and write failures are only
            // logged.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            JLog.e("FileUtils", "write " + path + ": " + e);
        }
    }

    private static File fixedInfoFile() {
        ensurePaths();
        return new File(CFG_PATH_INTERNAL_STORAGE, "fixed_info.properties");
    }

    /** Info that is written once and kept, such as the first activation time; null when not saved. */
    public static synchronized String getFixedInfo(String key) {
        Properties props = new Properties();
        File file = fixedInfoFile();
        // A missing file reads as an empty set, so every key comes back null.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                return null;
            }
        }
        return props.getProperty(key);
    }

    public static synchronized void saveFixedInfo(String key, String value) {
        Properties props = new Properties();
        File file = fixedInfoFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException ignored) {
            }
        }
        // Properties is a Hashtable, so a null key or value throws NullPointerException here.
        props.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            // store rewrites the whole file with every key held in props, not just the one
            // changed.
            props.store(out, null);
        } catch (IOException e) {
            JLog.e("FileUtils", "save fixed info: " + e);
        }
    }
}
