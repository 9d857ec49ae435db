/*
 * Drives the app through StartApp.Host against a GameCenterServer created fresh for each test,
 * checking which activities start, what the screen shows and which intents leave the app. Most
 * tests tap and type through the host as a user would, and each step lets the main looper and
 * clock run until the screen settles. The rest build one activity directly with Robolectric and
 * run the looper by hand, reading its start requests from the shadows. A test steers the update
 * check by editing the server's data before launch, as noNewerClient does, or by replacing a
 * route.
 */
package com.cytabex.ppc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytabex.ppc.activity.FrontCoverActivity;
import com.cytabex.ppc.activity.GameDetailActivity;
import com.cytabex.ppc.activity.JumptoActivity;
import com.cytabex.ppc.activity.MainActivity;
import com.cytabex.ppc.activity.SearchActivity;
import com.cytabex.ppc.activity.SearchTagAppListActivity;
import com.cytabex.ppc.activity.UpdateActivity;
import com.prinorio.net.beans.ApkUpgrade;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.GetApkUpgradeResp;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** A start of the app from the launcher (consent, splash with the update check, main screen) and from a link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class StartChainTest {

    /**
     * Created anew before each test, so data a test changes on it never carries into the next
     * test.
     */
    private GameCenterServer server;
    /**
     * Its constructor installs a security manager that turns System.exit into an exception; close
     * removes it, so every host must be closed in tearDown.
     */
    private StartApp.Host host;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        server.start();
        // The server is already listening before the host exists, so the first launch can reach
        // it.
        host = new StartApp.Host();
    }

    @After
    public void tearDown() {
        // The security manager goes first, so System.exit behaves normally again even if stopping
        // the server throws.
        host.close();
        server.stop();
    }

    private void noNewerClient() {
        // Sets the client's newest version number on the server to 1; the tests that call this
        // reach the main screen without an update dialog, while those that don't see the
        // optional-update prompt.
        server.data.getJSONObject("client").put("apkNewVerInt", 1);
    }

    @Test
    public void consentOnFirstStartThenSplashAndMainWithTheGames_secondStartSkipsIt() {
        noNewerClient();
        host.launch();
        // Before any tap, only the launcher activity has started, and it waits on the consent
        // screen.
        assertEquals(Arrays.asList("PlayPlusClientActivity"), host.started);
        assertTrue(host.screen(), host.screen().contains("Disagree"));

        host.tap("Agree");
        assertEquals(Arrays.asList("PlayPlusClientActivity", "FrontCoverActivity", "MainActivity"), host.started);
        assertTrue(host.screen(), host.screen().contains("星海远征"));

        // Cleared so the next assertion sees only the second start; relaunch destroys every
        // activity but keeps the app's stored data.
        host.started.clear();
        host.relaunch();
        // The second start reaches MainActivity with no tap at all, so the consent screen was
        // skipped.
        assertEquals(Arrays.asList("PlayPlusClientActivity", "FrontCoverActivity", "MainActivity"), host.started);
    }

    @Test
    public void aFingerOnTheWordSkipOpensTheMainScreenBeforeTheCountdownWould() {
        noNewerClient();
        host.launch();
        host.tap("Agree");
        // The first start stored the splash's action link, so this start shows the skip pill.
        FrontCoverActivity splash = Robolectric.buildActivity(FrontCoverActivity.class).setup().get();
        // Runs the posted work so the countdown label and the skip view are in place.
        ShadowLooper.idleMainLooper();
        View skip = splash.findViewById(R.id.skip_btn);
        assertTrue(skip.isShown());
        assertEquals("4s", ((TextView) splash.findViewById(R.id.second_tip_tv)).getText().toString());

        int[] at = new int[2];
        skip.getLocationInWindow(at);
        // The centre of the skip view in window coordinates, so the touch goes through normal
        // dispatch instead of a direct performClick.
        float x = at[0] + skip.getWidth() / 2f, y = at[1] + skip.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 250 ms of app time is far less than the 4 s countdown, so a MainActivity start here can
        // only come from the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        // The splash was built outside the host, so its start request is read straight from the
        // application's shadow.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void aSignInClosesTheFormAndTheMinePageBeneathComesBackSignedIn() {
        noNewerClient();
        host.launch();
        host.tap("Agree");
        host.tap("Mine");
        // The first Log in opens the sign-in form; the one after the fields are typed submits it.
        host.tap("Log in");
        host.type("User name", "star_pilot");
        host.type("Password", "pw1001");
        host.tap("Log in");

        // The form closed itself and the host resumed the MainActivity beneath it, which now shows
        // the signed-in page.
        assertEquals(MainActivity.class, host.foregroundActivity().getClass());
        assertTrue(host.screen(), host.screen().contains("My profile"));
    }

    @Test
    public void theWordsOverPictureButtonsTapThem_aTagTypedInTheSearchBoxListsItsGames() {
        noNewerClient();
        host.launch();
        host.tap("Agree");
        host.tap("Search");
        assertEquals(SearchActivity.class, host.foregroundActivity().getClass());
        // An empty hint picks the search field that has no hint.
        host.type("", "RPG");
        // The word over the picture button is a label; tap falls back to the view it labels or its
        // clickable parent.
        host.tap("Search");

        assertEquals(SearchTagAppListActivity.class, host.foregroundActivity().getClass());
        assertTrue(host.screen(), host.screen().contains("星海远征") && host.screen().contains("江湖剑影"));
        // Back finishes the list, and the host brings back the SearchActivity beneath it.
        host.tap("Back");
        assertEquals(SearchActivity.class, host.foregroundActivity().getClass());
    }

    @Test
    public void decliningTwiceEndsTheAppBeforeItsSetUp() {
        host.launch();
        host.tap("Disagree");
        host.tap("Read again");
        assertTrue(host.screen(), host.screen().contains("Agree"));
        host.tap("Disagree");
        // Quit makes the app call System.exit, which the host's security manager turns into an
        // exception that marks the host ended.
        host.tap("Quit");

        assertTrue(host.ended);
        // The app also killed its own process, which ShadowProcess records for this pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Declining stopped the app before any further activity started.
        assertEquals(Arrays.asList("PlayPlusClientActivity"), host.started);
    }

    @Test
    public void optionalUpdateAsksOnTheSplashAndCancelGoesOnToMain() {
        // Without noNewerClient the server's client data offers a newer version, so the splash
        // shows its upgrade tooltip.
        host.launch();
        host.tap("Agree");
        assertEquals(FrontCoverActivity.class, host.foregroundActivity().getClass());
        assertTrue(host.screen(), host.screen().contains(server.data.getJSONObject("client").getString("upgradeTooltip")));

        host.tap("Cancel");
        assertEquals(MainActivity.class, host.foregroundActivity().getClass());
    }

    @Test
    public void acceptedUpdateDownloadsShowsProgressAndEndsInInstall() {
        host.launch();
        host.tap("Agree");
        // OK accepts the update; the download runs and the host records the installer intent as
        // started outside the app.
        host.tap("OK");

        assertTrue(host.screen(), host.screen().contains("Install"));
        assertTrue(new File(FileUtils.getGameAPKFilePath(FileUtils.CFG_GAMECODE_SELF_CAMECODE)).exists());
        // The first intent that left the app carries the package archive type that an installer
        // handles.
        assertEquals("application/vnd.android.package-archive", host.outside.get(0).getType());
        host.tap("Install");
        // After Install, every activity of the app is finishing or destroyed.
        assertNull(host.foregroundActivity());
    }

    /** Runs the main looper (the clock stays) until the condition holds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms real time, about 10 s, for background threads to post their
        // results.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static long requestsDone() {
        // Counts the log lines that mark a finished network request, as ShadowLog kept them under
        // the JLog tag.
        return ShadowLog.getLogsForTag(JLog.TAG).stream().filter(l -> "AbstractNetSource requestDone".equals(l.msg)).count();
    }

    @Test
    public void theSplashClosedBeforeTheUpdateCheckAnswersStartsNothing() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The upgrade route's reply blocks until the latch opens, so the splash can be closed
        // before its update check answers.
        server.route("/getapkupgrade", BaseReq.class, req -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ApkUpgrade none = new ApkUpgrade();
            none.setUpgradePolicy((byte) 0);
            none.setApkPkgType((short) 0);
            none.setApkPackingMode((short) 0);
            GetApkUpgradeResp resp = GameCenterServer.resp(new GetApkUpgradeResp(), GameCenterServer.OK, "ok");
            resp.setApkUpgrade(none);
            return resp;
        });
        // The splash goes through its whole lifecycle before the reply is let through.
        Robolectric.buildActivity(FrontCoverActivity.class).setup().pause().stop().destroy();
        answer.countDown();
        // Three finished requests mean the splash's picture, settings and update check have all
        // answered.
        idleUntil(() -> requestsDone() == 3);
        ShadowLooper.idleMainLooper();
        // The late reply to the destroyed splash started nothing.
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void anOldVersionInstalledAsksToUninstallItAndClosesTheWaitingDialog() throws Exception {
        noNewerClient();
        PackageInfo old = new PackageInfo();
        old.packageName = "com.cytabex.ppc";
        // The package manager now knows a package with the app's own name for the version check to
        // find.
        shadowOf(host.app.getPackageManager()).installPackage(old);
        FrontCoverActivity splash = Robolectric.buildActivity(FrontCoverActivity.class).setup().get();
        // The splash's picture, settings and update check have answered (each closes the waiting dialog).
        idleUntil(() -> requestsDone() == 3);
        ShadowLooper.idleMainLooper();
        // checkClientVersion is private in UpdateActivity, which the splash extends, so it is
        // reached by reflection.
        Method check = UpdateActivity.class.getDeclaredMethod("checkClientVersion",
                boolean.class, boolean.class, boolean.class, boolean.class);
        check.setAccessible(true);
        check.invoke(splash, true, false, true, false);

        // Waits until the uninstall prompt's fragment has been added.
        idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("version_conflict_dialog") != null);
        ShadowLooper.idleMainLooper();
        // By then the waiting dialog's fragment has been removed.
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("dialog_waiting"));
    }

    @Test
    public void linksOpenTheirGameOrElseTheMainScreen() {
        // A details link carries a game code and page type; both reach GameDetailActivity as
        // extras, and the link activity finishes itself.
        JumptoActivity link = Robolectric.buildActivity(JumptoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prinorio://details?g=g001&pagetype=4"))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g001", next.getStringExtra("gamecode"));
        assertEquals(4, next.getIntExtra("pagetype", 0));
        assertTrue(link.isFinishing());

        // A link of another kind falls back to MainActivity.
        link = Robolectric.buildActivity(JumptoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prinorio://gift?g=g001"))).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }
}
