/*
 * Downloads games from the local APK server through AppManagerCenter. The tests check progress
 * reports, completion with a CRC check, pause and resume with a Range request, retries after
 * failures, tasks kept across a new manager, and the channel written into downloaded APKs. A
 * shared listener turns each UI callback into a string in events. waitFor polls those strings
 * while advancing the Robolectric main looper, so main-thread posts run as time passes. The static
 * helpers waitFor, awaitRestore and reset are also used by DownloadHostsTest.
 */
package com.prinorio.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.threads.SQLSingleThreadExcutor;
import com.prinorio.util.FileUtils;
import com.prinorio.wallechannelreader.ChannelReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Downloads through AppManagerCenter against a served APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskMgrTest {

    private ApkServer server;
    /**
     * Filled from the main looper and read by tests, with strings like "start com.example.g1",
     * "progress 42" or "finish com.example.g1".
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final UIDownLoadListener listener = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String key) {
            // Reads g1's progress at each refresh, whatever key arrives.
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
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        FileUtils.initAppPath();
        reset(DownloadTaskMgr.class, GameDAO.class);
        ClientInfo.networkType = ClientInfo.NETWORK_WIFI;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ApkServer();
        AppManagerCenter.setDownloadRefreshHandle(listener);
        // Returns once the work queued so far on the database executor has run, so a restore
        // cannot overwrite the tasks a test starts.
        awaitRestore();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadReportsProgressFinishesCheckedAndInstallable() throws Exception {
        // At 150 ms per 4096-byte chunk, the download is slow enough to give several progress
        // reports before it finishes.
        server.chunkDelayMs = 150;
        GameBean game = game("g1", "/game.apk", server.crcHex());
        List<Integer> counts = new CopyOnWriteArrayList<>();
        DownloadTaskMgr.getInstance().setDownloadCountListener(counts::add);

        AppManagerCenter.startDownload(game);
        // The count listener is told 1 before startDownload returns.
        assertEquals(List.of(1), counts);
        waitFor(() -> events.contains("finish com.example.g1"), events);

        assertTrue(events.contains("start com.example.g1"));
        // A progress between 1 and 99 proves at least one report came mid-download, not only at 0
        // and 100.
        assertTrue("progress between 0 and 100: " + events, events.stream().anyMatch(e -> e.matches("progress [1-9][0-9]?")));
        assertArrayEquals(server.apk, Files.readAllBytes(new File(FileUtils.getGameAPKFilePath("g1")).toPath()));
        // The temporary file is gone once the finished APK has taken its place.
        assertFalse(new File(FileUtils.getDownloadTmpFilePath("g1")).exists());
        assertEquals(100, AppManagerCenter.getDownloadProgress("com.example.g1"));
        assertEquals(AppManagerCenter.APP_STATE_DOWNLOADED,
                AppManagerCenter.getGameAppState("com.example.g1", "g1", 3));
        // Finishing with a matching CRC starts an installer activity whose intent carries the APK
        // MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pausedDownloadContinuesFromWhereItStopped() throws Exception {
        server.chunkDelayMs = 100;
        GameBean game = game("g1", "/game.apk", server.crcHex());
        File tmp = new File(FileUtils.getDownloadTmpFilePath("g1"));
        AppManagerCenter.startDownload(game);
        // Waiting for two chunks on disk makes the pause land mid-download.
        waitFor(() -> tmp.length() > 8192, events);

        AppManagerCenter.pauseDownload(game, true);
        assertEquals(AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE,
                AppManagerCenter.getGameAppState("com.example.g1", "g1", 3));
        // Gives the download thread time to see the pause and stop writing, so stoppedAt is the
        // temporary file's final length.
        Thread.sleep(300);
        long stoppedAt = tmp.length();
        server.chunkDelayMs = 0;
        AppManagerCenter.startDownload(game);
        waitFor(() -> events.contains("finish com.example.g1"), events);

        // The second request resumes at exactly the temporary file's length, e.g. "bytes=8192-"
        // after two chunks.
        assertEquals("/game.apk bytes=" + stoppedAt + "-", server.requests.get(1));
        assertArrayEquals(server.apk, Files.readAllBytes(new File(FileUtils.getGameAPKFilePath("g1")).toPath()));
    }

    @Test
    public void aPauseRightAfterTheStartStaysAPause() throws Exception {
        server.chunkDelayMs = 100;
        GameBean game = game("g1", "/game.apk", server.crcHex());
        // Sleeps of 0 to 9 ms place the pause at different moments of the start, and every round
        // must end paused.
        for (int i = 0; i < 10; i++) {
            AppManagerCenter.startDownload(game);
            Thread.sleep(i);
            AppManagerCenter.pauseDownload(game, true);
            // 150 ms outlasts one 100 ms chunk delay, so a start that overrides the pause late
            // would show in the check.
            Thread.sleep(150);
            assertEquals("round " + i, AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE,
                    AppManagerCenter.getGameAppState("com.example.g1", "g1", 3));
        }
    }

    @Test
    public void failingUrlGoesToErrorAndIsRetriedTwiceThenPaused() throws Exception {
        // There is no check key, and the server answers this path with 404.
        GameBean game = game("g1", "/missing.apk", null);
        AppManagerCenter.startDownload(game);
        DownloadTask task = DownloadTaskMgr.getInstance().getDownloadTask("com.example.g1");
        // Speed 20 runs the looper clock twenty times faster than real time, so delayed retries
        // fall inside the 15-second timeout; state 2 follows the first failed request.
        waitFor(() -> task.gameDownloadState == 2, events, 20);
        assertEquals(1, server.requests.size());

        waitFor(() -> task.gameDownloadState == 4, server.requests, 20);
        // Two retries follow the first request and leave state 4; idling 20 more seconds of looper
        // time then shows no further request.
        assertEquals(3, server.requests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(3, server.requests.size());
        // reloadCount is 3, counting the first attempt and both retries.
        assertEquals(3, task.reloadCount);
        // No error callback reaches the listener through the failures and retries.
        assertFalse(events.contains("error com.example.g1"));
    }

    @Test
    public void aDownloadWhoseApkCannotTakeItsPlaceIsRetriedNotInstalled() throws Exception {
        // a folder left under the APK's name keeps the downloaded file from being renamed to it
        assertTrue(new File(FileUtils.getGameAPKFilePath("g1"), "left").mkdirs());
        AppManagerCenter.startDownload(game("g1", "/game.apk", server.crcHex()));
        // Stops either on a second request, which means the download was retried, or on a finish,
        // which the next assertions reject.
        waitFor(() -> server.requests.size() == 2 || events.contains("finish com.example.g1"), events, 20);

        assertFalse(events.contains("finish com.example.g1"));
        // No installer was started for an APK that could not be moved into place.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tasksSurviveANewManagerThroughTheDatabase() throws Exception {
        server.chunkDelayMs = 100;
        GameBean game = game("g1", "/game.apk", server.crcHex());
        // The icon URL is checked after the restore, showing it is stored with the task.
        game.gameIconSmall = "http://pic.example/g1.png";
        File tmp = new File(FileUtils.getDownloadTmpFilePath("g1"));
        AppManagerCenter.startDownload(game);
        // a pause before the first progress report may store the start position
        waitFor(() -> tmp.length() > 8192 && AppManagerCenter.getDownloadProgress("com.example.g1") > 0, events);
        AppManagerCenter.pauseDownload(game, true);
        // Gives the download thread time to stop and store the pause before the manager is
        // replaced.
        Thread.sleep(300);

        // Only the manager is reset; the DAO and its database keep the stored task.
        reset(DownloadTaskMgr.class);
        DownloadTaskMgr mgr = DownloadTaskMgr.getInstance();
        awaitRestore();
        DownloadTask task = mgr.getDownloadTask("com.example.g1");
        // State 4 with the user-pause flag comes back from the database.
        assertEquals(4, task.gameDownloadState);
        assertTrue(task.isUserPause());
        // game() sets no size, so the stored size was taken from the download itself.
        assertEquals(server.apk.length, task.loadGame.gameSize);
        assertEquals("http://pic.example/g1.png", task.loadGame.gameIconSmall);
        // The stored position lies above 0 and may trail the temporary file, but never exceeds it.
        assertTrue(task.gameDownloadPostion > 0 && task.gameDownloadPostion <= tmp.length());
        // Progress is the position as a percentage of the APK size, within 1: a position of 8192
        // in a 16384-byte APK gives 50.
        assertEquals(task.gameDownloadPostion * 100 / server.apk.length, task.progress, 1);
        assertEquals(List.of(task), mgr.getDownloadTasks());
        assertEquals(1, mgr.getDownloadCount());
    }

    @Test
    public void thisClientsChannelIsWrittenIntoTheDownloadedApks() throws Exception {
        // Builds a minimal zip with the comment "c100&g7" and makes it the app's source APK; the
        // assertions below expect c100 as the channel written into the games.
        File client = new File(BaseApplication.appContext.getFilesDir(), "client.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(client))) {
            zip.setComment("c100&g7");
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        BaseApplication.appContext.getApplicationInfo().sourceDir = client.getPath();
        GameBean v2 = game("g1", "/game.apk", server.crcHex());
        // Package type 1 with packing modes 2 and 1 sends the two games down the two
        // channel-writing paths checked below.
        v2.gamePkgType = 1;
        v2.gamePackingMode = 2;
        GameBean v1 = game("g2", "/game.apk", server.crcHex());
        v1.gamePkgType = 1;
        v1.gamePackingMode = 1;

        AppManagerCenter.startDownload(v2);
        AppManagerCenter.startDownload(v1);
        waitFor(() -> events.contains("finish com.example.g1") && events.contains("finish com.example.g2"), events);

        File v2Apk = new File(FileUtils.getGameAPKFilePath("g1"));
        // The mode-2 APK carries the channel in the form ChannelReader reads, plus a 64 KiB entry
        // named after its game code.
        assertEquals("c100", ChannelReader.get(v2Apk).getChannel());
        try (ZipFile zip = new ZipFile(v2Apk)) {
            assertEquals(64 * 1024, zip.getEntry("assets/g1.bin").getSize());
        }
        // The mode-1 APK carries the same channel in the form MCPTool reads.
        assertEquals("c100", MCPTool.readContent(new File(FileUtils.getGameAPKFilePath("g2")), null));
    }

    private GameBean game(String code, String path, String checkKey) {
        GameBean game = new GameBean();
        game.gameCode = code;
        game.gamePkgName = "com.example." + code;
        game.gameName = code;
        game.gameVersionCode = 3;
        game.gameDownloadUrl = server.url(path);
        game.gameCheckKey = checkKey;
        return game;
    }

    /**
     * Polls with the looper advanced at real speed.
     */
    static void waitFor(BooleanSupplier condition, Object state) throws InterruptedException {
        waitFor(condition, state, 1);
    }

    /** Runs the main looper on a clock going `speed` times as fast as the real one. */
    static void waitFor(BooleanSupplier condition, Object state, int speed) throws InterruptedException {
        // Fails after 15 real seconds and prints state, so the message shows what had happened by
        // then.
        long end = System.currentTimeMillis() + 15000;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + state, System.currentTimeMillis() < end);
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper by the real time since the last pass, multiplied by speed: 20 ms
            // at speed 20 advances 400 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - last) * speed));
            last = now;
        }
    }

    /** The manager's restore from the database would replace tasks started before it ran. */
    static void awaitRestore() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A marker task queued behind the restore; await returns once it has run.
        SQLSingleThreadExcutor.getInstance().execute(done::countDown);
        done.await();
    }

    /** Also FileProvider's roots: it keeps the files folder of the first test's application. */
    public static void reset(Class<?>... singletons) throws Exception {
        // sCache is FileProvider's private static map of roots; clearing it makes the next lookup
        // build roots from the current application.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (Class<?> c : singletons) {
            // Each class must keep its singleton in a static field named instance, or
            // getDeclaredField throws NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
