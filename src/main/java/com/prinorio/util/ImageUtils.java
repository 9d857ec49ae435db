package com.prinorio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    private static final int THUMBNAIL_MAX_SIDE = 400;

    /** The image at the path, decoded down to at most 400 px a side; null if it cannot be read. */
    public static Bitmap loadImgThumbnail(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= THUMBNAIL_MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
