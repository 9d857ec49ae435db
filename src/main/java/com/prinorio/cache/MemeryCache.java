package com.prinorio.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded bitmaps kept in memory, up to an eighth of the heap, least recently used dropped first. */
public class MemeryCache extends LruCache<String, Bitmap> {

    public MemeryCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
