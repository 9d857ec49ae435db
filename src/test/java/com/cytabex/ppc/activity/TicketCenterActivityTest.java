package com.cytabex.ppc.activity;

import static com.cytabex.ppc.activity.GameListScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinorio.standin.GameCenterServer;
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
}
