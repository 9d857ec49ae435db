/*
 * Robolectric tests of the coupon center, run against a GameCenterServer that is started for each
 * test and stopped, or replaced, within it. They check coupons grouped by game and loaded page by
 * page, the dialog listing games a coupon does not apply to, and opening a game's detail. They
 * also cover recovery after a network error, refreshes that fail or return nothing, and claiming,
 * which needs a signed-in user and shows up in My coupons. Screen text is compared through text(),
 * which joins every visible TextView in view order with '|'.
 */
package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jolo.account.JoloAccoutUtil;
import com.jolo.account.activity.LoginActivity;
import com.prinorio.beans.UserBean;
import com.prinorio.standin.GameCenterServer;
import com.prinorio.ui.util.UIUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.prinorio.zeropone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The coupon center against the game-center server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TicketCenterActivityTest {

    /**
     * Some tests replace this field with a new instance; tearDown stops whichever one is current.
     */
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The static reference is cleared so the next test never sees this test's activity.
        TicketCenterActivity.thisActivity = null;
        JoloAccoutUtil.logoff();
    }

    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        // A check such as contains("星海远征|") matches a whole label, because each visible text ends
        // with '|'. Only the view's own visibility is checked, not its parents'.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static RecyclerView list(TicketCenterActivity a) {
        return a.findViewById(R.id.ticket_center_rcy);
    }

    /** Lets the refresh layout's delays and animations run out. */
    private static void settle() {
        // Twenty steps of 100 ms advance the looper clock by 2 s in total.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void listsTheCouponsByGamePageByPageAndOpensUnavailableGamesAndADetail() throws Exception {
        TicketCenterActivity a = Robolectric.buildActivity(TicketCenterActivity.class).setup().get();
        // The first page must show three game groups; 极速赛车 only appears after loading more.
        idleUntil(() -> list(a).getAdapter().getItemCount() == 3);
        String screen = text(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("平台通用券|") && screen.contains("全平台满减券"));
        assertTrue(screen, screen.contains("星海远征|") && screen.contains("星海远征满减券") && screen.contains("已领完"));
        assertTrue(screen, screen.contains("江湖剑影|") && !screen.contains("极速赛车|"));

        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // autoLoadMore with no delay starts a page load from code. The second page adds one group,
        // for a count of 4. A further load must add nothing and leave the footer showing only "No
        // More Data".
        refresh.autoLoadMore(0, 1, 1f, false);
        idleUntil(() -> list(a).getAdapter().getItemCount() == 4);
        settle();
        assertTrue(text(a.getWindow().getDecorView()).contains("极速赛车|"));
        refresh.autoLoadMore(0, 1, 1f, false);
        settle();
        assertEquals("No More Data|", text(refresh.getRefreshFooter().getView()));
        assertEquals(4, list(a).getAdapter().getItemCount());

        // The unavailable link of the first coupon that has one opens a dialog listing the games
        // where the coupon cannot be used.
        firstWithText(a.getWindow().getDecorView(), a.getString(R.string.ticket_center_unavailable)).performClick();
        String dialog = text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("当前不适用游戏|跳跳小球|"));

        // The row at child index 1 is the one whose game icon must open GameDetailActivity with
        // game code g001.
        list(a).getChildAt(1).findViewById(R.id.ticket_center_game_icon_img).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g001", detail.getStringExtra(UIUtils.DETAIL_GAME_CODE));
    }

    private static View firstWithText(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstWithText(((ViewGroup) v).getChildAt(i), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void afterANetworkErrorReloadLoadsTheListAndSpinnersStopOnErrors() throws Exception {
        server.stop();
        TicketCenterActivity a = Robolectric.buildActivity(TicketCenterActivity.class).setup().get();
        View error = a.findViewById(R.id.net_error_rl);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);

        // A new instance is started because the stopped one is not reused.
        server = new GameCenterServer();
        server.start();
        a.findViewById(R.id.reload_btn).performClick();
        idleUntil(() -> list(a).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, error.getVisibility());

        server.stop();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(0, 1, 1f, false);
        idleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(3, list(a).getAdapter().getItemCount());

        server = new GameCenterServer();
        // The coupons array is emptied before start, so the server answers the next refresh with
        // no coupons.
        server.data.getJSONArray("coupons").clear();
        server.start();
        refresh.autoRefresh(0, 1, 1f, false);
        idleUntil(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void claimingNeedsASignInAndShowsTheCouponClaimedAndInMyCoupons() throws Exception {
        TicketCenterActivity a = Robolectric.buildActivity(TicketCenterActivity.class).setup().get();
        idleUntil(() -> list(a).getAdapter().getItemCount() == 3);
        firstWithText(a.getWindow().getDecorView(), "立即领取").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        UserBean user = new UserBean();
        user.userCode = "u1001";
        user.sessionid = "s-u1001";
        // The current user is set directly rather than through the login screen, and the claim is
        // then tried again.
        JoloAccoutUtil.updateCurUserInfo(user, 0, null);
        firstWithText(a.getWindow().getDecorView(), "立即领取").performClick();
        idleUntil(() -> text(a.getWindow().getDecorView()).contains("已领取|"));
        assertTrue(text(a.getWindow().getDecorView()).contains("剩余39张"));

        a.findViewById(R.id.my_ticket_title_tv).performClick();
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals(MyTicketActivity.class.getName(), mine.getComponent().getClassName());
        ListView usable = Robolectric.buildActivity(MyTicketActivity.class, mine).setup().get().findViewById(R.id.ticket_lv);
        idleUntil(() -> usable.getCount() == 1);
        // Passing a null convertView makes the adapter build a fresh row view for reading its
        // text.
        String row = text(usable.getAdapter().getView(0, null, usable));
        assertTrue(row, row.startsWith("5|满30元使用|全平台满减券|全平台游戏可用|"));
    }
}
