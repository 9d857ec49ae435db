package com.cytabex.ppc;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What Robolectric builds instead of MainApplication in tests (it takes "Test" + the manifest's
 * name). Every test builds a new application in the same class loader, while Glide lets a process
 * set its view tag id only before its first request; that mark is cleared first. FileProvider
 * keeps the files roots of the first application it served, so they are forgotten too.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
