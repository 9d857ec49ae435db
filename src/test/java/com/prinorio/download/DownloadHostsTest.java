/*
 * Exercises the download service, the notification service, and the connectivity and package
 * broadcast receivers around the download manager. Before each test, setup points the app at the
 * Robolectric application, resets the manager and DAO singletons, and fakes Wi-Fi and mounted
 * storage. It then starts the APK server, waits for the manager's database restore and builds the
 * g1 GameBean. Tests send intents or broadcasts and assert on task state, server requests,
 * notifications and UI refresh callbacks.
 */
package com.prinorio.download;

import static com.prinorio.download.DownloadTaskMgrTest.awaitRestore;
import static com.prinorio.download.DownloadTaskMgrTest.reset;
import static com.prinorio.download.DownloadTaskMgrTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.cytabex.ppc.receiver.AppBroadcast;
import com.cytabex.ppc.receiver.NetStateReceiver;
import com.cytabex.ppc.service.DownLoadService;
import com.cytabex.ppc.service.NotificationService;
import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The service and receivers that drive downloads from outside the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadHostsTest {

    private ApkServer server;
    private GameBean game;

    @Before
    public void setUp() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        FileUtils.initAppPath();
        // Drops the singletons left by earlier tests, so each test gets a new manager and DAO on
        // this test's application.
        reset(DownloadTaskMgr.class, GameDAO.class);
        ClientInfo.networkType = ClientInfo.NETWORK_WIFI;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ApkServer();
        // Creating the manager queues its restore, and awaitRestore waits for it so the restore
        // cannot replace the task this test starts.
        DownloadTaskMgr.getInstance();
        awaitRestore();
        game = new GameBean();
        game.gameCode = "g1";
        game.gamePkgName = "com.example.g1";
        game.gameVersionCode = 3;
        game.gameDownloadUrl = server.url("/game.apk");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stopActionPausesDownloadsAndNetworkBackContinuesThem() throws Exception {
        server.chunkDelayMs = 100;
        File tmp = new File(FileUtils.getDownloadTmpFilePath("g1"));
        AppManagerCenter.startDownload(game);
        // Two 4096-byte chunks on disk mean the stop below arrives mid-download.
        waitFor(() -> tmp.length() > 8192, server.requests);

        // After a start command carrying action 119, the task is expected in state 4 and not
        // marked as a user pause.
        Intent stop = new Intent(BaseApplication.appContext, DownLoadService.class).putExtra("action", 119);
        Robolectric.buildService(DownLoadService.class, stop).create().startCommand(0, 1);
        DownloadTask task = DownloadTaskMgr.getInstance().getDownloadTask("com.example.g1");
        assertEquals(4, task.gameDownloadState);
        // The pause is not marked as the user's, and the connectivity broadcast below is expected
        // to resume the task.
        assertFalse(task.isUserPause());

        // The rest is served at full speed so the resumed download finishes well inside waitFor's
        // timeout.
        server.chunkDelayMs = 0;
        new NetStateReceiver().onReceive(BaseApplication.appContext, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> task.gameDownloadState == 1, server.requests);
        // There are exactly two requests: the first download and one resume that carries a byte
        // offset in its Range header.
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1).startsWith("/game.apk bytes="));
    }

    @Test
    public void notificationShowsTheDownloadCountUntilStopped() {
        // One download is known to the manager, so the notification counts 1.
        AppManagerCenter.addDownload(game);
        NotificationManager manager = (NotificationManager) BaseApplication.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent start = new Intent(BaseApplication.appContext, NotificationService.class);
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("1 games downloading", shadowOf(shown).getContentText());
        // A second start command with code 119 makes the service stop itself; destroying it must
        // then remove its notification.
        service.withIntent(start.putExtra("code", 119)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void packageAddedRefreshesTheGameState() {
        List<String> refreshed = new CopyOnWriteArrayList<>();
        AppManagerCenter.setDownloadRefreshHandle(new UIDownLoadListener() {
            @Override
            public void onRefreshUI(String key) {
                // Each refresh records its key with the game's state for version 3 at that moment.
                refreshed.add(key + " " + AppManagerCenter.getGameAppState("com.example.g1", "g1", 3));
            }
        });
        AppManagerCenter.addDownload(game);
        // Runs posted main-thread work so the refresh from addDownload is recorded before the
        // package is installed.
        shadowOf(Looper.getMainLooper()).idle();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.g1";
        installed.versionCode = 3;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        new AppBroadcast().onReceive(BaseApplication.appContext,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.g1")));
        shadowOf(Looper.getMainLooper()).idle();

        // The first refresh, with a null key, sees state 4102. The package-added broadcast then
        // refreshes under the package name, and the installed version 3 gives 4100.
        assertEquals(List.of("null 4102", "com.example.g1 4100"), refreshed);
    }
}
