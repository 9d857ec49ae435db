/*
 * Runs GameDetailActivity under Robolectric against a GameCenterServer that is started fresh for
 * each test and stopped in tearDown. Each test opens the screen with open or openGiftsFirst and
 * then calls idleUntil from GameListScreensTest. idleUntil pumps the main looper until the tabs
 * exist and the log count of finished requests stops changing. Assertions read view text through
 * texts and read the intents the application was asked to start through its Robolectric shadow.
 * Several tests change static state, such as the signed-in user, downloads or installed packages,
 * and either undo it themselves or leave tearDown to cancel the download.
 */
package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ListView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.UserBean;
import com.jolo.account.JoloAccoutUtil;
import com.prinorio.BaseApplication;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.GetGameGiftResp;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;

/** The detail screen against the server stand-in, opened as UIUtils.gotoGameDetail opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class GameDetailActivityTest {

    /**
     * Replaced inside giftsAfterTheDetailStillEndTheWait, so the field, not a local, is what
     * tearDown stops.
     */
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps routes and data that a test changes, like the added g999
        // game, out of later tests.
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // With a condition that holds at once, idleUntil only waits until the finished-request
        // count is steady, so late answers land before the server stops.
        idleUntil(() -> true);
        // Runs whatever those answers posted to the main thread.
        ShadowLooper.idleMainLooper();
        server.stop();
        // The download test leaves com.example.blocks downloading or downloaded; it is cancelled
        // through a bean that carries only the package name.
        GameBean downloaded = new GameBean();
        downloaded.gamePkgName = "com.example.blocks";
        AppManagerCenter.cancelDownload(downloaded);
    }

    /**
     * The intent names GameDetailActivity and copies in the given extras; setup() takes the
     * activity through create, start, resume and visible before returning it.
     */
    private static GameDetailActivity open(Intent extras) {
        return Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtras(extras)).setup().get();
    }

    /**
     * Counts the log lines the network source writes as each request finishes; the count only
     * grows, so callers compare it with a value taken earlier.
     */
    private static long requestsDone() {
        return ShadowLog.getLogsForTag(JLog.TAG).stream().filter(l -> "AbstractNetSource requestDone".equals(l.msg)).count();
    }

    /** Opens the game once the related games and its gifts, asked at once, have answered, before the detail is asked. */
    private static GameDetailActivity openGiftsFirst(Intent extras) throws InterruptedException {
        // Taken before the screen starts, so only the requests of this screen are counted.
        long done = requestsDone();
        GameDetailActivity a = open(extras);
        // Waits for two more finished requests without idling the main looper and without a time
        // limit.
        while (requestsDone() < done + 2) {
            Thread.sleep(10);
        }
        return a;
    }

    /**
     * Depth first, each TextView (Buttons included) gives its text plus a newline, and other leaf
     * views give nothing; a group holding TextViews "A" and "B" yields "A\nB\n".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Extras without a component; open adds GameDetailActivity as the target.
     */
    private static Intent game(String code) {
        return new Intent().putExtra("gamecode", code).putExtra("3rd_market", false)
                .putExtra("gamesource", false).putExtra("fromlistcode", "hot");
    }

    @Test
    public void aGameOpensWithItsNameAndTabs() throws Exception {
        // Passes package and name as extras, so the name can show before the detail answer
        // arrives.
        GameDetailActivity a = openGiftsFirst(game("g001").putExtra("gamepkgname", "com.example.starsea").putExtra("gamename", "星海远征"));
        CommonTabLayout tabs = a.findViewById(R.id.game_detail_tab);
        // The tabs are built only once the detail answer is handled, so a tab count above zero
        // marks a loaded screen.
        idleUntil(() -> tabs.getTabCount() > 0);
        assertTrue(texts(a.findViewById(R.id.game_detail_dtpanel)).contains("星海远征"));
        assertEquals(5, tabs.getTabCount());
        ViewPager pager = a.findViewById(R.id.game_detail_pager);
        String pages = texts(pager);
        // Texts that only the server data holds, spread over several pages, prove the pages were
        // filled from the answer.
        assertTrue(pages, pages.contains("星际舰队角色扮演") && pages.contains("星海互娱") && pages.contains("星海新手礼包"));
        // The tab strip is child 0 of CommonTabLayout; clicking from index 4 down to 0 makes the
        // first click a real change and checks every index against the pager.
        for (int i = 4; i >= 0; i--) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }

        ViewGroup pictures = a.findViewById(R.id.cover_list);
        // Two cover images come from the g001 data; clicking the second must open the big-image
        // screen at index 1, which is zero-based.
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).findViewById(R.id.cover_item_iv).performClick();
        Intent big = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(BigImgViewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra(UIUtils.BIGCOVER_CURRENTITEM, -1));

        // Sharing starts a chooser, and the real share intent sits in its EXTRA_INTENT, where the
        // text holds the name and the download link.
        a.findViewById(R.id.game_detail_share_ll).performClick();
        String text = ((Intent) shadowOf(a.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("星海远征") && text.contains("http://pic.example/apk/g001.apk"));
    }

    @Test
    public void aLinkNamingTheBibleTabOpensOnIt_aGameWithAVideoShowsItsButtonsAndServerList() throws Exception {
        // pagetype 4 must select tab 4 and pager page 4 together.
        GameDetailActivity a = openGiftsFirst(game("g001").putExtra("pagetype", 4));
        CommonTabLayout tabs = a.findViewById(R.id.game_detail_tab);
        idleUntil(() -> tabs.getTabCount() > 0);
        assertEquals(4, tabs.getCurrentTab());
        assertEquals(4, ((ViewPager) a.findViewById(R.id.game_detail_pager)).getCurrentItem());

        // g003 is opened without waiting for the gifts; its data has a video, so the video view,
        // the download button and a server-list tab must appear.
        GameDetailActivity v = open(game("g003"));
        CommonTabLayout videoTabs = v.findViewById(R.id.game_detail_tab);
        idleUntil(() -> videoTabs.getTabCount() > 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.game_detail_video).getVisibility());
        assertTrue(v.findViewById(R.id.game_detail_download_btn).isShown());
        assertTrue(texts(videoTabs).contains(v.getString(R.string.gamedetail_server)));
    }

    @Test
    public void theNewsTabMarksTheNewsSeenWhenTheGameAlsoHasGuides() throws Exception {
        GameDetailActivity a = openGiftsFirst(game("g001"));
        CommonTabLayout tabs = a.findViewById(R.id.game_detail_tab);
        idleUntil(() -> tabs.getTabCount() > 0);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Clicks every tab whose text holds the news label, so the test does not depend on
            // where that tab sits.
            if (texts(strip.getChildAt(i)).contains(a.getString(R.string.gamedetail_news))) strip.getChildAt(i).performClick();
        }
        // No package extra is passed, yet the value is stored under com.example.starsea in the
        // "prinorio" preferences, so the key comes from the loaded game.
        assertEquals(1767312000000L, a.getSharedPreferences("prinorio", 0).getLong("com.example.starsea", 0));
    }

    /** The base of detail screens, with nothing of its own. */
    public static class Root extends GameDetailRootActivity {
        @Override
        public String getActivityName() {
            return "Root";
        }

        @Override
        public void onBack(int eventType, int arg1, int requestCode, Object obj) {
        }
    }

    @Test
    public void theSignedInUserStaysWhenTheScreenIsRecreated() {
        // Signs a user in through the account utility, recreates the activity and checks that the
        // application still holds that user.
        UserBean user = new UserBean();
        user.userCode = "u1001";
        JoloAccoutUtil.updateCurUserInfo(user, 0, null);
        Robolectric.buildActivity(Root.class).setup().recreate();
        assertEquals("u1001", BaseApplication.getCurUser().userCode);
        // Signs out again so later tests start with no user.
        JoloAccoutUtil.logoff();
    }

    @Test
    public void giftsAfterTheDetailStillEndTheWait_anUnknownGameOffersAReloadThatLoadsIt() throws Exception {
        // The default server is swapped for one set to answerSideBySide before it starts, so the
        // blocked gifts route does not hold up the detail answer.
        server.stop();
        server = new GameCenterServer();
        server.answerSideBySide();
        server.start();
        CountDownLatch giftsMayGo = new CountDownLatch(1);
        // The gifts answer waits on the latch and is released only after the tabs exist, which
        // makes gifts arrive after the detail.
        server.route("/getgamegifts", GameCodeReq.class, req -> {
            try {
                giftsMayGo.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return GameCenterServer.resp(new GetGameGiftResp(), GameCenterServer.OK, "ok");
        });
        GameDetailActivity a = open(game("g001"));
        CommonTabLayout tabs = a.findViewById(R.id.game_detail_tab);
        idleUntil(() -> tabs.getTabCount() > 0);
        giftsMayGo.countDown();
        // The tabs must become shown after the late gifts answer, so the screen's wait ends
        // whatever order the answers come in.
        idleUntil(tabs::isShown);

        // g999 is not in the server data, so the screen offers a reload button instead of tabs.
        GameDetailActivity b = open(game("g999"));
        idleUntil(() -> b.findViewById(R.id.reload_btn) != null && b.findViewById(R.id.reload_btn).isShown());
        // Copies the second game, cloned so the original entry stays unchanged, gives the copy
        // code g999 and adds it; the reload must then show the copied game's name.
        JSONObject g999 = (JSONObject) server.array("games").getJSONObject(1).clone();
        g999.put("gameCode", "g999");
        server.data.getJSONArray("games").add(g999);
        b.findViewById(R.id.reload_btn).performClick();
        CommonTabLayout tabsB = b.findViewById(R.id.game_detail_tab);
        idleUntil(() -> tabsB.isShown() && tabsB.getTabCount() > 0);
        assertTrue(texts(b.findViewById(R.id.game_detail_dtpanel)).contains("方块消消乐"));
    }

    /**
     * Version 105 matches the versionCode of the package installed later, so after install the
     * state can count as installed.
     */
    private static int state(String pkg) {
        return AppManagerCenter.getGameAppState(pkg, null, 105);
    }

    @Test
    public void theDownloadButtonDownloadsPausesContinuesInstallsAndOpensTheGame() throws Exception {
        // A connected wifi network, mounted storage and initialised app paths let the download
        // start and write its file under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.initAppPath();
        GameDetailActivity a = open(game("g002"));
        CommonTabLayout tabs = a.findViewById(R.id.game_detail_tab);
        idleUntil(() -> tabs.getTabCount() > 0);
        View button = a.findViewById(R.id.game_detail_download_btn);
        // The first click starts the download and the second pauses it.
        button.performClick();
        button.performClick();
        assertEquals(AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE, state("com.example.blocks"));
        // A third click continues it; the wait ends when the state reaches downloaded.
        button.performClick();
        idleUntil(() -> state("com.example.blocks") == AppManagerCenter.APP_STATE_DOWNLOADED);

        // In the downloaded state the button starts an install intent with the APK MIME type.
        button.performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(a.getApplication()).getNextStartedActivity().getType());
        // Registers the package at version 105 with a launcher activity, so the next click opens
        // that activity.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.blocks";
        installed.versionCode = 105;
        shadowOf(a.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName("com.example.blocks", "com.example.blocks.Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);
        button.performClick();
        assertEquals(main, shadowOf(a.getApplication()).getNextStartedActivity().getComponent());
    }

    /**
     * Idles the main looper first so the pending fragment transaction runs and the dialog can be
     * found by its tag, then clicks its positive button.
     */
    private static void tapDialog(GameDetailActivity a, String tag) {
        ShadowLooper.idleMainLooper();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.dlg_positive_btn).performClick();
    }

    @Test
    public void anH5GameOpensInTheBrowserPinsAShortcutSharesItsLinkAndIsReported() throws Exception {
        GameDetailActivity a = open(game("g004"));
        CommonTabLayout tabs = a.findViewById(R.id.game_detail_tab);
        idleUntil(() -> tabs.getTabCount() > 0);
        String url = "http://h5.example/hop/index.html";
        // A browser that handles http VIEW intents is registered, so the H5 game's button can open
        // its URL and the chooser's inner intent carries it.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, web);
        a.findViewById(R.id.game_detail_download_btn).performClick();
        Intent chooser = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Confirming the shortcut dialog must pin one shortcut that opens H5GamePlayActivity with
        // the game URL; confirming the result dialog then opens the shortcut tip screen.
        a.findViewById(R.id.game_detail_shortcut_btn).performClick();
        tapDialog(a, GameDetailActivity.H5GAME_ADD_SHORTCUT_DIALOG);
        ShortcutInfo pinned = a.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(H5GamePlayActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals(url, pinned.getIntent().getStringExtra("h5_game_url"));
        tapDialog(a, GameDetailActivity.H5GAME_ADD_SHORTCUT_RESULT_DIALOG);
        assertEquals(ShortcutTipActivity.class.getName(), shadowOf(a.getApplication()).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.game_detail_share_ll).performClick();
        String text = ((Intent) shadowOf(a.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("跳跳小球") && text.contains(url));

        // Reporting needs a signed-in user with a session, so one is set before the report button
        // is clicked.
        UserBean user = new UserBean();
        user.userCode = "u1001";
        user.sessionid = "s-u1001";
        JoloAccoutUtil.updateCurUserInfo(user, 0, null);
        a.findViewById(R.id.game_detail_report_ll).performClick();
        // The report screen is built from the intent the detail screen started, so it receives the
        // same extras.
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, shadowOf(a.getApplication()).getNextStartedActivity()).setup().get();
        ListView reasons = r.findViewById(R.id.report_type_lv);
        idleUntil(() -> reasons.getCount() == 4);
        // Choosing row 0 and submitting must store a report for g004 with reasonId 2 on the
        // server; the newest report is the last entry of "reports".
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        r.findViewById(R.id.report_submit_btn).performClick();
        idleUntil(r::isFinishing);
        JSONObject report = server.array("reports").getJSONObject(server.array("reports").size() - 1);
        assertEquals("g004", report.getString("gameCode"));
        assertEquals(2, report.getIntValue("reasonId"));
    }
}
