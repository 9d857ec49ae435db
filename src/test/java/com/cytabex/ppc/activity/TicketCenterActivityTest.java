package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jolo.account.JoloAccoutUtil;
import com.jolo.account.activity.LoginActivity;
import com.prinorio.beans.UserBean;
import com.prinorio.standin.GameCenterServer;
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

/** The coupon center against the game-center server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TicketCenterActivityTest {

    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TicketCenterActivity.thisActivity = null;
        JoloAccoutUtil.logoff();
    }

    private static String text(View v) {
        StringBuilder b = new StringBuilder();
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

    @Test
    public void listsTheCouponsByGame() throws Exception {
        TicketCenterActivity a = Robolectric.buildActivity(TicketCenterActivity.class).setup().get();
        idleUntil(() -> list(a).getAdapter().getItemCount() == 4);
        String screen = text(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("平台通用券|") && screen.contains("全平台满减券"));
        assertTrue(screen, screen.contains("星海远征|") && screen.contains("星海远征满减券") && screen.contains("已领完"));
        assertTrue(screen, screen.contains("江湖剑影|") && screen.contains("极速赛车|"));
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

        server = new GameCenterServer();
        server.start();
        a.findViewById(R.id.reload_btn).performClick();
        idleUntil(() -> list(a).getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, error.getVisibility());

        server.stop();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(0, 1, 1f, false);
        idleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(4, list(a).getAdapter().getItemCount());

        server = new GameCenterServer();
        server.data.getJSONArray("coupons").clear();
        server.start();
        refresh.autoRefresh(0, 1, 1f, false);
        idleUntil(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void claimingNeedsASignInAndShowsTheCouponClaimed() throws Exception {
        TicketCenterActivity a = Robolectric.buildActivity(TicketCenterActivity.class).setup().get();
        idleUntil(() -> list(a).getAdapter().getItemCount() == 4);
        firstWithText(a.getWindow().getDecorView(), "立即领取").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        UserBean user = new UserBean();
        user.userCode = "u1001";
        user.sessionid = "s-u1001";
        JoloAccoutUtil.updateCurUserInfo(user, 0, null);
        firstWithText(a.getWindow().getDecorView(), "立即领取").performClick();
        idleUntil(() -> text(a.getWindow().getDecorView()).contains("已领取|"));
        assertTrue(text(a.getWindow().getDecorView()).contains("剩余39张"));
    }
}
