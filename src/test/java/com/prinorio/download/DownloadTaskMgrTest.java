package com.prinorio.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Downloads through AppManagerCenter against a served APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskMgrTest {

    private ApkServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final UIDownLoadListener listener = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String key) {
            events.add("progress " + AppManagerCenter.getDownloadProgress("com.example.g1"));
        }

        @Override
        protected void onStart(String key) {
            events.add("start " + key);
        }

        @Override
        public void onFinish(String key) {
            events.add("finish " + key);
        }

        @Override
        protected void onError(String key) {
            events.add("error " + key);
        }
    };

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        FileUtils.initAppPath();
        reset(DownloadTaskMgr.class, GameDAO.class);
        ClientInfo.networkType = ClientInfo.NETWORK_WIFI;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ApkServer();
        AppManagerCenter.setDownloadRefreshHandle(listener);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadReportsProgressFinishesCheckedAndInstallable() throws Exception {
        server.chunkDelayMs = 60;
        GameBean game = game("/game.apk", server.crcHex());
        List<Integer> counts = new CopyOnWriteArrayList<>();
        DownloadTaskMgr.getInstance().setDownloadCountListener(counts::add);

        AppManagerCenter.startDownload(game);
        assertEquals(List.of(1), counts);
        waitFor(() -> events.contains("finish com.example.g1"), events);

        assertTrue(events.contains("start com.example.g1"));
        assertTrue("progress between 0 and 100: " + events, events.stream().anyMatch(e -> e.matches("progress [1-9][0-9]?")));
        assertArrayEquals(server.apk, Files.readAllBytes(new File(FileUtils.getGameAPKFilePath("g1")).toPath()));
        assertFalse(new File(FileUtils.getDownloadTmpFilePath("g1")).exists());
        assertEquals(100, AppManagerCenter.getDownloadProgress("com.example.g1"));
        assertEquals(AppManagerCenter.APP_STATE_DOWNLOADED,
                AppManagerCenter.getGameAppState("com.example.g1", "g1", 3));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private GameBean game(String path, String checkKey) {
        GameBean game = new GameBean();
        game.gameCode = "g1";
        game.gamePkgName = "com.example.g1";
        game.gameName = "G1";
        game.gameVersionCode = 3;
        game.gameDownloadUrl = server.url(path);
        game.gameCheckKey = checkKey;
        return game;
    }

    static void waitFor(BooleanSupplier condition, Object state) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + state, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> c : singletons) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
