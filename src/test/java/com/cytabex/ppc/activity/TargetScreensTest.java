/*
 * Robolectric tests that open the simple target screens with the extras their callers put in the
 * intent. Each test checks the URL, title, text, list or page that the screen shows. A second test
 * drives LoginActivity against its own GameCenterServer: a wrong password keeps the screen open,
 * and the right one signs in and broadcasts bc_login_state. The helpers loaded, form and open read
 * the shared web view, read the form text, and build a set-up screen.
 */
package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jolo.account.JoloAccoutUtil;
import com.jolo.account.activity.LoginActivity;
import com.prinorio.beans.GameBeanEx;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.beans.PermissionCategoryBean;
import com.prinorio.beans.TacticsBean;
import com.prinorio.beans.WapLinkBean;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The plain target screens show what their callers hand over; the login stand-in signs in. */
@RunWith(RobolectricTestRunner.class)
public class TargetScreensTest {

    /**
     * Several of these screens load their page into a WebView with the same id,
     * jolo_privacy_statement_web. The result is null when the screen has loaded nothing.
     */
    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.jolo_privacy_statement_web)).getLastLoadedUrl();
    }

    private static String form(Activity a) {
        return ((TextView) a.findViewById(R.id.form_tv)).getText().toString();
    }

    /**
     * setup() runs the screen through create, start and resume, so it has read its extras before
     * this returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void targetScreensShowWhatTheirExtrasName() {
        WapLinkBean link = new WapLinkBean();
        link.wapUrl = "http://m.example/event.html";
        assertEquals(link.wapUrl, loaded(open(WapLinkActivity.class, new Intent().putExtra(UIUtils.WAP_LINK, link))));

        TacticsBean tactics = new TacticsBean();
        tactics.tacticsTitle = "Boss guide";
        tactics.tacticsUrl = "http://m.example/guide.html";
        Activity a = open(TacticsActivity.class, new Intent().putExtra(UIUtils.TACTICS_DATA, tactics));
        assertEquals(tactics.tacticsUrl, loaded(a));
        assertEquals("Boss guide", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());

        a = open(NoticeDetailActivity.class, new Intent().putExtra(UIUtils.NOTICE_ID, "n7").putExtra(UIUtils.NOTICE_TITLE, "News"));
        // The notice page URL is NOTICE_URL with the id appended: the id "n7" gives NOTICE_URL +
        // "n7".
        assertEquals(NoticeDetailActivity.NOTICE_URL + "n7", loaded(a));

        // The shortcut names a class that does not exist under that name. Only an activity-alias
        // sets activityInfo.targetActivity, so resolving it proves the manifest maps that name
        // onto H5GamePlayActivity, and the screen then loads the h5_game_url extra.
        Intent shortcut = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(),
                "com.prinorio.gamecenter.H5GamePlayActivity")).putExtra("h5_game_url", "http://h5.example/play");
        assertEquals(H5GamePlayActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(shortcut, 0).activityInfo.targetActivity);
        assertEquals("http://h5.example/play", loaded(open(H5GamePlayActivity.class, shortcut)));

        GameGiftBean gift = new GameGiftBean();
        gift.giftName = "Starter pack";
        gift.giftContent = "1000 coins";
        assertTrue(form(open(GiftActivity.class, new Intent().putExtra(UIUtils.GIFTS_DATA, gift))).contains("1000 coins"));
        PermissionCategoryBean storage = new PermissionCategoryBean();
        storage.categoryName = "Storage";
        storage.permissions = new ArrayList<>(Arrays.asList("read the card", "write the card"));
        a = open(PermissionListActivity.class, new Intent().putExtra(UIUtils.GAME_PERMISSION, new ArrayList<>(Arrays.asList(storage))));
        // Each category name is followed by its permissions, one per line; trim removes
        // surrounding blank text before the exact comparison.
        assertEquals("Storage\nread the card\nwrite the card", form(a).trim());

        ArrayList<GameBeanEx> games = new ArrayList<>();
        for (String code : new String[]{"g001", "g002"}) {
            GameBeanEx g = new GameBeanEx();
            g.gameCode = code;
            g.gameName = code;
            games.add(g);
        }
        a = open(NecessaryActivity.class, new Intent().putExtra(UIUtils.NESSARY_TITLE, "Must have").putExtra(UIUtils.NESSARY_GAMES, games));
        ListView lv = a.findViewById(android.R.id.list);
        assertEquals(2, lv.getCount());
        // The row view is null because only the position is used here: position 1 must start the
        // detail screen with the second game's code, g002.
        lv.performItemClick(null, 1, 1);
        assertEquals("g002", shadowOf(a).getNextStartedActivity().getStringExtra(UIUtils.DETAIL_GAME_CODE));

        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://pic.example/1.png", "http://pic.example/2.png"));
        a = open(BigImgViewActivity.class, new Intent().putExtra(UIUtils.BIGCOVER_SMALLURL, urls)
                .putExtra(UIUtils.BIGCOVER_BIGURL, urls).putExtra(UIUtils.BIGCOVER_CURRENTITEM, 1));
        // The viewer's first content child must be a ViewPager opened at BIGCOVER_CURRENTITEM,
        // index 1 of the two URLs.
        assertEquals(1, ((ViewPager) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());
    }

    @Test
    public void loginSignsInAndTellsTheApp() throws Exception {
        GameCenterServer server = new GameCenterServer();
        server.start();
        try {
            LoginActivity a = open(LoginActivity.class, new Intent());
            ((EditText) a.findViewById(R.id.form_et1)).setText("star_pilot");
            ((EditText) a.findViewById(R.id.form_et2)).setText("wrong");
            a.findViewById(R.id.form_btn).performClick();
            // Any toast ends the wait, and the screen must still be open after the failed sign-in.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(a.isFinishing());

            ((EditText) a.findViewById(R.id.form_et2)).setText("pw1001");
            a.findViewById(R.id.form_btn).performClick();
            idleUntil(a::isFinishing);
            // After the successful sign-in the current user must be u1001, and a broadcast with
            // action bc_login_state must have been sent.
            assertEquals("u1001", JoloAccoutUtil.getCurUser().userCode);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "bc_login_state".equals(i.getAction())));
        } finally {
            // Runs even when an assertion fails, so the server is stopped and no signed-in user is
            // left for later tests.
            server.stop();
            JoloAccoutUtil.logoff();
        }
    }
}
