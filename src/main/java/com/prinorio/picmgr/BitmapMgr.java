package com.prinorio.picmgr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinorio.BaseApplication;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images by URL. Downloads go through Glide (so its cache holds them for later loads) and are also
 * kept as files under FileUtils.getImageCacheFileName(url), where the splash reads them.
 */
public class BitmapMgr {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    /** Shows the image; Glide keeps its request under its own tag id, so the view's tag stays free. */
    public static void loadBitmap(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).into(iv);
    }

    public static Bitmap getBitmapFromFile(String url) {
        File file = new File(FileUtils.getImageCacheFileName(url));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void loadImageByUrl(final String url) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                loadBitmapToCacheSync(url, false);
            }
        });
    }

    /**
     * Downloads the image into the caches unless it is there; must run off the main thread.
     * Returns the decoded bitmap when asked for, else null.
     */
    public static Bitmap loadBitmapToCacheSync(String url, boolean decode) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(FileUtils.getImageCacheFileName(url));
        if (!file.exists()) {
            try {
                File downloaded = Glide.with(BaseApplication.appContext).downloadOnly().load(url).submit().get();
                File tmp = new File(file.getPath() + ".tmp");
                try (InputStream in = new FileInputStream(downloaded); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                tmp.renameTo(file);
            } catch (Exception e) {
                JLog.e("BitmapMgr", "load " + url + ": " + e);
                return null;
            }
        }
        return decode ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
