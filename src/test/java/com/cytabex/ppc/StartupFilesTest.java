/*
 * Checks two files a start reads: the crash handler's report and the list cache stored under a
 * type. It runs with a plain Application, and setUp points BaseApplication.appContext at it and
 * sets up the app's file paths before each test, because the FileUtils and cache calls use those
 * paths.
 */
package com.cytabex.ppc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prinorio.BaseApplication;
import com.prinorio.local.cache.AbstractCache;
import com.prinorio.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The files a start reads: the last crash's report and the cached home lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupFilesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        // Runs after appContext is set, since the paths it sets up come from the app context.
        FileUtils.initAppPath();
    }

    @Test
    public void crashReportIsWrittenWhereInitAppLooksAndTheCrashGoesOn() {
        // Restored in finally so later tests don't inherit the crash handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = {null};
        // Installed before init, so the crash handler has a recording handler to pass the
        // exception on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            CrashHandler.getInstance().init(app);
            RuntimeException boom = new IllegalStateException("boom in test");
            // Calls the handler directly instead of throwing, so the test keeps running after the
            // crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

            String report = FileUtils.readString(FileUtils.CFG_APP_CRASH_FILE);
            assertTrue(report, report.contains("IllegalStateException: boom in test"));
            // The report holds the stack trace, which runs through this test class.
            assertTrue(report, report.contains("StartupFilesTest"));
            // The same exception object reached the handler that was in place before.
            assertSame(boom, passedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void cachedListComesBackUnderItsType() throws Exception {
        final List<String> read = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        AbstractCache cache = new AbstractCache() {
            @Override
            protected void parserCacheData(String type, String jsonString) {
                read.add(type + "=" + jsonString);
                done.countDown();
            }
        };
        cache.saveCache("home_recommand", "{\"items\":[{\"itemImg\":\"http://pic.example/a.png\"}]}");
        // home_notice was never saved, so only the home_recommand read reaches parserCacheData.
        cache.readCache("home_notice");
        cache.readCache("home_recommand");

        // Reading is asynchronous, so this waits up to 5 s for the first parse.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, read.size());
        assertEquals("home_recommand={\"items\":[{\"itemImg\":\"http://pic.example/a.png\"}]}", read.get(0));
    }
}
