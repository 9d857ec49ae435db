/*
 * Runs the app's network sources against a local game-center server and checks the reply codes and
 * parsed data they hand to their listeners. Each test attaches a Replies listener and issues a
 * request. It then blocks in next until the source reports back from its own thread, so the test
 * reads one reply per request, in order. The tests cover paged game lists, the installed-games
 * version check, a client upgrade reply with fields removed, and the coupon list and claims. They
 * also cover recovery after a stopped server, a non-JSON reply and a rejected session.
 */
package com.prinorio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinorio.BaseApplication;
import com.prinorio.beans.CouponData;
import com.prinorio.beans.CouponListData;
import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.beans.UpdateMyGamesInfo;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.net.datasource.base.GameTypeData;
import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.net.datasource.gameversion.UpdateGameVersionCodeNetSource;
import com.prinorio.net.datasource.ticket.GetTicketCenterListNetSrc;
import com.prinorio.net.datasource.ticket.TicketReceivedNetSrc;
import com.prinorio.net.datasource.update.UpdateData;
import com.prinorio.net.datasource.update.UpdateNetSource;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.util.AccountSPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The net sources against the game-center server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetSourcesTest {

    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Listens to a source and waits for each of its replies. */
    private static class Replies<T> implements NetSourceListener<T> {
        /**
         * Each reply is kept as a code and data pair, since sources call the listener from other
         * threads.
         */
        final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
        T data;

        @Override
        public void sendMessage(int code, T data) {
            queue.add(new Object[]{code, data});
        }

        /**
         * Waits up to 20 seconds for one reply, stores its data in data and returns its code; no
         * reply fails the test.
         */
        int next() throws InterruptedException {
            Object[] r = queue.poll(20, TimeUnit.SECONDS);
            assertTrue("no reply", r != null);
            data = (T) r[1];
            return (Integer) r[0];
        }
    }

    private static List<String> codes(List<GameBean> games) {
        List<String> codes = new ArrayList<>();
        for (GameBean g : games) {
            codes.add(g.gameCode);
        }
        return codes;
    }

    @Test
    public void gameListIsHandedOverPageAfterPageUntilTheLast() throws Exception {
        SimpleGamePageNetSource source = new SimpleGamePageNetSource("hot");
        Replies<GameTypeData> replies = new Replies<>();
        source.setListener(replies);
        // A page size of 2 over five games gives three pages: 2, 2 and 1.
        source.getPage().pageSize = 2;
        List<GameBean> games = new ArrayList<>();
        do {
            source.doRequest();
            // 100 is the code every successful request in these tests returns.
            assertEquals(100, replies.next());
            for (GameListItemBean item : replies.data.items) {
                assertEquals("hot", item.listcode);
                games.add(item.game);
            }
        } while (source.hasNextPage());
        // The page counter stands at 3 once the third page reports no next page.
        assertEquals(3, source.getCurrentPage());
        assertEquals(Arrays.asList("g001", "g002", "g003", "g004", "g005"), codes(games));
        assertEquals("星海远征", games.get(0).gameName);
        assertEquals(230, games.get(0).gameVersionCode);
    }

    @Test
    public void upgradeCheckSortsTheInstalledGames() throws Exception {
        Replies<UpdateMyGamesInfo> replies = new Replies<>();
        UpdateGameVersionCodeNetSource source = new UpdateGameVersionCodeNetSource(replies);
        // Three installed packages with versions and hashes, the last with a null hash, for the
        // server to sort into the lists below.
        source.UpdateGamesVersionCode(new ArrayList<>(Arrays.asList(
                installed("com.example.starsea", 200, "a1b2c3"),
                installed("com.example.blocks", 105, "ffffff"),
                installed("com.example.jianghu.old", 1, null))));
        assertEquals(100, replies.next());
        // starsea is listed for update and for gifts, blocks as pirated, and the old jianghu
        // package for replacement.
        assertEquals(Arrays.asList("g001"), codes(replies.data.updateGames));
        assertEquals(Arrays.asList("g002"), codes(replies.data.pirateGames));
        assertEquals(Arrays.asList("g003"), codes(replies.data.replaceGames));
        assertEquals(Arrays.asList("g001"), codes(replies.data.giftGames));
        assertEquals(230, replies.data.updateGames.get(0).gameVersionCode);
    }

    @Test
    public void upgradeWithoutPackageTypeOrPackingModeIsRead() throws Exception {
        // fluentRemove returns the object, so both keys go in one line; the missing fields must
        // then read as 0.
        server.data.getJSONObject("client").fluentRemove("apkPkgType").remove("apkPackingMode");
        UpdateNetSource source = new UpdateNetSource();
        Replies<UpdateData> replies = new Replies<>();
        source.setListener(replies);
        source.doRequest();
        assertEquals(100, replies.next());
        assertEquals(110, replies.data.upgrade.apkNewVerInt);
        assertEquals(0, replies.data.upgrade.apkPkgType);
        assertEquals(0, replies.data.upgrade.apkPackingMode);
    }

    private static GameBean installed(String pkg, int version, String hash) {
        GameBean g = new GameBean();
        g.gamePkgName = pkg;
        g.gameVersionCode = version;
        g.gameHashcode = hash;
        return g;
    }

    @Test
    public void couponCenterListsAndClaims() throws Exception {
        // Saves the session the coupon requests below run under.
        AccountSPManager.saveSession("s-u1001");
        GetTicketCenterListNetSrc list = new GetTicketCenterListNetSrc();
        Replies<CouponListData> listed = new Replies<>();
        list.setListener(listed);
        list.request();
        assertEquals(100, listed.next());
        List<String> groups = new ArrayList<>();
        for (GameCenterCoupon g : listed.data.gameCenterCouponList) {
            groups.add(g.getGameCode());
        }
        // The groups come back as system coupons first, then g001 and g003.
        assertEquals(Arrays.asList("system", "g001", "g003"), groups);
        assertEquals("星海远征", listed.data.gameCenterCouponList.get(1).getGameName());
        // The second coupon in the g001 group has receive type 3.
        assertEquals(Integer.valueOf(3), listed.data.gameCenterCouponList.get(1).getCouponList().get(1).getReceiveType());

        TicketReceivedNetSrc claim = new TicketReceivedNetSrc();
        Replies<AbstractNetData> claimed = new Replies<>();
        claim.setListener(claimed);
        // The first claim of coupon 9101 gets 200, leaves 9 remaining and sets receive type 2.
        claim.receivedTicket("g001", 9101L);
        assertEquals(100, claimed.next());
        CouponData data = (CouponData) claimed.data;
        assertEquals(Integer.valueOf(200), data.reponseCode);
        assertEquals(Integer.valueOf(9), data.coupon.getCouponRemainNum());
        assertEquals(Integer.valueOf(2), data.coupon.getReceiveType());
        // Claiming the same coupon again is refused with 403, while the request itself still
        // reports 100.
        claim.receivedTicket("g001", 9101L);
        assertEquals(100, claimed.next());
        assertEquals(Integer.valueOf(403), claimed.data.reponseCode);
    }

    @Test
    public void failuresAreReportedAndTheSourceWorksAgain() throws Exception {
        SimpleGamePageNetSource source = new SimpleGamePageNetSource("new");
        Replies<GameTypeData> replies = new Replies<>();
        source.setListener(replies);

        // With the server stopped, the request reports 110; after a restart, the same source
        // succeeds again.
        server.stop();
        source.doRequest();
        assertEquals(110, replies.next());
        server.start();
        source.doRequest();
        assertEquals(100, replies.next());

        source.reset();
        // An HTML body in place of JSON gives 119; setting null restores the normal reply.
        server.setRawReply("/getgamelist", "<html>busy</html>".getBytes("UTF-8"));
        source.doRequest();
        assertEquals(119, replies.next());
        server.setRawReply("/getgamelist", null);
        source.doRequest();
        assertEquals(100, replies.next());

        source.reset();
        // A session and user code the server rejects give 90030000.
        AccountSPManager.saveSession("s-stale");
        AccountSPManager.saveUserCode("u0");
        source.doRequest();
        assertEquals(90030000, replies.next());
        // the stored session and user code are cleared just after the listener is told
        for (int i = 0; i < 100 && !AccountSPManager.NO_USER_CODE.equals(AccountSPManager.getUserCode()); i++) {
            Thread.sleep(50);
        }
        // The loop above waits up to 100 times 50 ms, 5 seconds, for the user code to be cleared.
        assertEquals("", AccountSPManager.getSession());
        assertEquals(AccountSPManager.NO_USER_CODE, AccountSPManager.getUserCode());
        // With the credentials cleared, the next request succeeds; the "new" list holds 2 games on
        // a single page.
        source.doRequest();
        assertEquals(100, replies.next());
        assertEquals(2, replies.data.items.size());
        // Nothing is left in the queue, so each request produced exactly one reply.
        assertNull(replies.queue.poll());
        assertFalse(source.hasNextPage());
    }
}
