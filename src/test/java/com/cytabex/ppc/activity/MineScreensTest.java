/*
 * Runs the screens of the mine page under Robolectric against a GameCenterServer started for each
 * test: the local games desktop, the download manager, coupons, feedback and preorders. setUp
 * initialises app paths and marks the network as wifi before any screen starts. tearDown stops the
 * server and clears the stored session, which several tests set through AccountSPManager to act as
 * different users. The download test holds a lock that the download's run waits on, to check the
 * queued state before the file arrives. Screens opened from another screen are built from the
 * intent that screen started, so they receive its extras.
 */
package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.ppc.PlayPlusClientActivity;
import com.jolo.account.activity.LoginActivity;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.database.dao.GameDAO;
import com.prinorio.download.DownloadTaskMgr;
import com.prinorio.download.DownloadTaskMgrTest;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.util.AccountSPManager;
import com.prinorio.util.FileUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.widgets.pulllist.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The screens of the mine page: my games, downloads, my coupons and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        // App paths and the wifi type are static, set before any screen or download reads them.
        FileUtils.initAppPath();
        ClientInfo.networkType = ClientInfo.NETWORK_WIFI;
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The session is shared static state, so it is cleared for the next test.
        AccountSPManager.clearSession();
    }

    private static GameBean game(String code, String pkg) {
        GameBean g = new GameBean();
        g.gameCode = code;
        g.gamePkgName = pkg;
        g.gameName = code;
        g.gameDownloadUrl = "http://pic.example/apk/" + code + ".apk";
        return g;
    }

    @Test
    public void desktopShowsTheLocalGamesAfterTheMoreGamesCellAndHasAShortcut() throws Exception {
        // Both games go into the local store; g002, using the value addGame returned, is also
        // given FLAG_MYGAME.
        MyGamesDataSource.getInstance().addGame(game("g001", "com.example.starsea"));
        MyGamesDataSource.getInstance().setMygameFlag(MyGamesDataSource.getInstance()
                .addGame(game("g002", "com.example.blocks")), MyGamesDataSource.FLAG_MYGAME, 0);
        DesktopActivity a = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        GridView grid = a.findViewById(android.R.id.list);
        // Cell 0 holds no game, so the grid has one cell more than getMyGames returns, and games
        // start at position 1.
        assertEquals(MyGamesDataSource.getInstance().getMyGames().size() + 1, grid.getCount());
        assertNull(grid.getItemAtPosition(0));
        // A launcher activity is registered for com.example.blocks so tapping g002 has something
        // to start.
        ComponentName main = new ComponentName("com.example.blocks", "com.example.blocks.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);
        for (int i = 1; i < grid.getCount(); i++) {
            if ("g002".equals(((GameBean) grid.getItemAtPosition(i)).gameCode)) {
                grid.performItemClick(null, i, i);
            }
        }
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());

        // The first call pins a shortcut to DesktopActivity and toasts success; the second finds
        // it pinned and toasts that it exists.
        UIUtils.creatMygamesShortCut(true);
        assertEquals(a.getString(R.string.set_shortcut_suc), ShadowToast.getTextOfLatestToast());
        ShortcutInfo pinned = a.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(DesktopActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        UIUtils.creatMygamesShortCut(true);
        assertEquals(a.getString(R.string.set_shortcut_exist), ShadowToast.getTextOfLatestToast());

        MainActivity.thisActivity = null; // no main screen left running by another test
        // The empty first cell opens the main client activity and finishes the desktop.
        grid.performItemClick(null, 0, 0);
        assertEquals(PlayPlusClientActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Builds a new view for row 0 each call, so its text shows the task's current state rather
     * than a view drawn earlier.
     */
    private static Button loadBtn(ListView lv) {
        return lv.getAdapter().getView(0, null, lv).findViewById(R.id.load_btn);
    }

    @Test
    public void aDownloadFromAListShowsInTheManagerPausesContinuesInstallsAndDeletes() throws Exception {
        // Resets the download manager and game DAO state left by earlier tests, so the manager
        // lists only this test's task.
        DownloadTaskMgrTest.reset(DownloadTaskMgr.class, GameDAO.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class,
                new Intent().putExtra(UIUtils.GAME_LISTCODE, "classic")).setup().get();
        // More than 10 items, headers and footers included, means the first page has loaded.
        idleUntil(() -> list.xlv.getCount() > 10);
        DownloadManagerActivity a;
        ListView lv;
        // the download's run waits for this lock, so the task stays queued until it is released
        synchronized (FileUtils.getDownloadTmpFilePath("g006").intern()) {
            // Row 0 is g006, whose package com.example.classic6 is checked at the end; its task is
            // queued, so the manager shows one row waiting.
            list.xlv.getAdapter().getView(list.xlv.getHeaderViewsCount(), null, list.xlv)
                    .findViewById(R.id.game_download_btn).performClick();
            a = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
            lv = a.findViewById(android.R.id.list);
            assertEquals(1, lv.getCount());
            assertEquals(a.getString(R.string.load_waiting), loadBtn(lv).getText().toString());
            // While the lock is held, the row button toggles the task between paused (continue)
            // and waiting.
            loadBtn(lv).performClick();
            assertEquals(a.getString(R.string.continue_load), loadBtn(lv).getText().toString());
            loadBtn(lv).performClick();
            assertEquals(a.getString(R.string.load_waiting), loadBtn(lv).getText().toString());
            loadBtn(lv).performClick();
            assertEquals(a.getString(R.string.continue_load), loadBtn(lv).getText().toString());
        }
        // Clicked after the lock is released; the wait then lasts until the row offers install,
        // once the download has finished.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.title_btn).performClick();
        ListView rows = lv;
        idleUntil(() -> a.getString(R.string.install).equals(loadBtn(rows).getText().toString()));
        // Clears earlier starts so the next started activity is the install intent.
        shadowOf(a).clearNextStartedActivities();
        loadBtn(lv).performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());

        // Cancelling asks for confirmation, which is given by calling doPositiveClick with the
        // "del_load" tag; the row and the manager's task must both be gone.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cancel_tv).performClick();
        a.doPositiveClick("del_load", null);
        assertEquals(0, lv.getCount());
        assertNull(DownloadTaskMgr.getInstance().getDownloadTask("com.example.classic6"));
    }

    @Test
    public void myCouponsShowsUsableAndOverdueCouponsAndAsksToLogIn() throws Exception {
        // Session s-u1002 has one usable coupon and one overdue one in the server data.
        AccountSPManager.saveSession("s-u1002");
        MyTicketActivity a = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.ticket_lv);
        idleUntil(() -> lv.getCount() == 1);
        assertEquals(9001L, (long) ((com.prinorio.net.beans.CouponNumber) lv.getItemAtPosition(0)).getCouponCode());
        a.findViewById(R.id.overdue_tab).performClick();
        idleUntil(() -> lv.getCount() == 1
                && ((com.prinorio.net.beans.CouponNumber) lv.getItemAtPosition(0)).getCouponCode() == 9502L);

        // With no session, opening the usable tab must start the login screen; peek leaves the
        // intent in place, so each check can see it again.
        AccountSPManager.clearSession();
        a.findViewById(R.id.usable_tab).performClick();
        idleUntil(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    @Test
    public void feedbackSendsAMessageAndShowsIt() throws Exception {
        // The feedback history of g001 has one message; sending adds the new one as row 1.
        AccountSPManager.saveSession("s-u1001");
        AccountSPManager.saveUserCode("u1001");
        FeedbackGameActivity a = Robolectric.buildActivity(FeedbackGameActivity.class,
                new Intent().putExtra("gamecode", "g001").putExtra("gamename", "Star")).setup().get();
        ListView lv = a.findViewById(R.id.feedback_lv);
        idleUntil(() -> lv.getCount() == 1);
        ((EditText) a.findViewById(R.id.feedback_et)).setText("The game stops at level 3");
        a.findViewById(R.id.send_btn).performClick();
        idleUntil(() -> lv.getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("The game stops at level 3", ((TextView) row.findViewById(R.id.m_feedback_item_msg)).getText().toString());

        // Idles so the list lays out its children, because the long press needs the drawn row, not
        // a new view.
        ShadowLooper.idleMainLooper();
        lv.getChildAt(1).findViewById(R.id.m_feedback_item_msg).performLongClick();
        // Clicking the popup's content copies the message, which must then be the first item on
        // the clipboard.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The game stops at level 3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void preordersListAndOpenTheirDetail() throws Exception {
        // User s-u1001 has two preorders; the second opens the preorder detail for g005, whose
        // text starts with the game name from the intent.
        AccountSPManager.saveSession("s-u1001");
        PreorderListActivity a = Robolectric.buildActivity(PreorderListActivity.class).setup().get();
        XListView xlv = a.findViewById(R.id.xlv);
        idleUntil(() -> xlv.getCount() - xlv.getHeaderViewsCount() - xlv.getFooterViewsCount() == 2);
        xlv.performItemClick(null, xlv.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("g005", detail.getStringExtra(UIUtils.DETAIL_GAME_CODE));

        PreorderDetailActivity d = Robolectric.buildActivity(PreorderDetailActivity.class, detail).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.form_tv)).getText().toString().startsWith(detail.getStringExtra(UIUtils.DETAIL_GAME_NAME)));
        // The form button opens the game detail for the same code.
        d.findViewById(R.id.form_btn).performClick();
        Intent game = shadowOf(d).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("g005", game.getStringExtra(UIUtils.DETAIL_GAME_CODE));

        // Session s-u1002 has no preorders, so the list shows its empty view.
        AccountSPManager.saveSession("s-u1002");
        PreorderListActivity none = Robolectric.buildActivity(PreorderListActivity.class).setup().get();
        idleUntil(() -> none.findViewById(R.id.empty_text).isShown());
    }
}
