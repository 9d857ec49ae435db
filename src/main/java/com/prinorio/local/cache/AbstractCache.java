package com.prinorio.local.cache;

import com.prinorio.BaseApplication;
import com.prinorio.util.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON kept on disk under a type name (e.g. "home_recommand"). Reads and writes run in order on
 * one background thread; a read hands the stored JSON to parserCacheData there, or nothing when
 * the type was never saved.
 */
public abstract class AbstractCache {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    protected abstract void parserCacheData(String type, String jsonString);

    public void readCache(final String type) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                File file = cacheFile(type);
                if (file.exists()) {
                    parserCacheData(type, FileUtils.readString(file.getPath()));
                }
            }
        });
    }

    public void saveCache(final String type, final String jsonString) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeString(cacheFile(type).getPath(), jsonString);
            }
        });
    }

    private static File cacheFile(String type) {
        File dir = new File(BaseApplication.appContext.getFilesDir(), "cache");
        dir.mkdirs();
        return new File(dir, type + ".json");
    }
}
