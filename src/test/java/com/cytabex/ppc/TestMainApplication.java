package com.cytabex.ppc;

import com.bumptech.glide.request.target.ViewTarget;
import com.prinorio.download.DownloadTaskMgrTest;

import java.lang.reflect.Field;

/**
 * What Robolectric builds instead of MainApplication in tests (it takes "Test" + the manifest's
 * name). Every test builds a new application in the same class loader, while Glide lets a process
 * set its view tag id only before its first request; that mark is cleared first, and so are
 * FileProvider's roots, which keep the files folder of the first application.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            DownloadTaskMgrTest.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
