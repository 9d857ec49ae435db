/*
 * Robolectric tests that drive the coupon, coupon-centre, tag and preorder adapters directly, with
 * no server behind them. Each test builds a bare Activity for a context, fills an adapter from
 * beans made by the static helpers, and then reads the adapter's counts or its bound views. The
 * coupon-centre tests first attach the adapter to a RecyclerView and force one measure and layout
 * pass, so there are rows to inspect and click.
 */
package com.prinorio.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.CouponNumber;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.net.beans.GameSubscribeItem;
import com.prinorio.zeropone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdaptersTest {

    /**
     * Builds one coupon for the usable/overdue list. The title embeds the status, so "title2"
     * proves that a recycled row was rebound to the second coupon.
     */
    private static CouponNumber myCoupon(int amount, int type, int full, int status) {
        CouponNumber c = new CouponNumber();
        c.setDeductionAmount(amount);
        c.setCouponType(type);
        c.setFullAmount(full);
        c.setCouponStatus(status);
        c.setCouponTitle("title" + status);
        return c;
    }

    @Test
    public void myCouponRowsShowValueThresholdAndState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TicketUsableOverdueAdapter adapter = new TicketUsableOverdueAdapter(activity, 1);
        // The expected texts trace the amounts as cents: 500 shows as "5", and a full amount of
        // 10000 gives a threshold of 100 yuan. Type 2 with a full amount of 0 gets the
        // no-threshold label instead.
        adapter.setData(new ArrayList<CouponNumber>(Arrays.asList(myCoupon(500, 2, 0, 1), myCoupon(1000, 1, 10000, 2))));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, null);
        assertEquals("5", ((TextView) row.findViewById(R.id.jolo_ticket_value_tv)).getText().toString());
        assertEquals("无门槛", ((TextView) row.findViewById(R.id.jolo_ticket_boundary_tv)).getText().toString());
        // Status 1 hides the state stamp, and status 2 below shows it.
        assertEquals(View.GONE, row.findViewById(R.id.jolo_ticket_state_img).getVisibility());

        // Passing the first row as convertView checks that rebinding overwrites every field,
        // including the stamp's visibility.
        View recycled = adapter.getView(1, row, null);
        assertEquals("满100元使用", ((TextView) recycled.findViewById(R.id.jolo_ticket_boundary_tv)).getText().toString());
        assertEquals("title2", ((TextView) recycled.findViewById(R.id.jolo_ticket_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.jolo_ticket_state_img).getVisibility());
    }

    /**
     * Wraps one coupon in a game group. The coupon code doubles as the expected title and as the
     * code the claim listener must report. receiveType 1 is the value the claim listener should
     * pass on.
     */
    private static GameCenterCoupon group(String gameCode, String name, long couponCode) {
        Coupon c = new Coupon();
        c.setCouponCode(couponCode);
        c.setGameCode(gameCode);
        c.setCouponTitle("coupon " + couponCode);
        c.setDeductionAmount(500);
        c.setFullAmount(3000);
        c.setCouponQuotaNum(100);
        c.setCouponRemainNum(40);
        c.setUserChanceNum(1);
        c.setReceiveType(1);
        GameCenterCoupon g = new GameCenterCoupon();
        g.setGameCode(gameCode);
        g.setGameName(name);
        g.setCouponList(new ArrayList<Coupon>(Arrays.asList(c)));
        return g;
    }

    /**
     * RecyclerView creates child views only during layout. Without this exact 1080 by 1920 measure
     * and layout, the child counts below would be zero.
     */
    private static void layOut(Activity activity, RecyclerView rv) {
        activity.setContentView(rv, new FrameLayout.LayoutParams(1080, 1920));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void couponCenterShowsThePlatformGroupFirstAndClaimsThroughTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        TicketCenterRecycleViewAdapter<Object> adapter = new TicketCenterRecycleViewAdapter<>(activity, 0);
        // An array lets the anonymous listener write its results back. The int row index is
        // widened into a long slot.
        final long[] claimed = new long[3];
        adapter.setTicketReceiveOnclickListener(new TicketCenterRecycleViewAdapter.TicketReceiveOnclickListener() {
            @Override
            public void ticketReceive(int row, long couponCode, int receiveType) {
                claimed[0] = row;
                claimed[1] = couponCode;
                claimed[2] = receiveType;
            }
        });
        // The "system" group is passed first and is expected as the first row, with the game group
        // second. The two -1 arguments are passed as they stand.
        adapter.setData(Arrays.asList(group("system", "平台通用券", 9001), group("g001", "星海远征", 9101)), -1, -1);
        rv.setAdapter(adapter);
        layOut(activity, rv);

        assertEquals(2, rv.getChildCount());
        View head = rv.getChildAt(0);
        assertEquals("平台通用券", ((TextView) head.findViewById(R.id.ticket_center_system_tv)).getText().toString());
        assertEquals("星海远征", ((TextView) rv.getChildAt(1).findViewById(R.id.ticket_center_game_name_tv)).getText().toString());

        TextView claim = head.findViewById(R.id.receive_ticket_default_btn);
        assertEquals("立即领取", claim.getText().toString());
        // The click must reach the listener with row 0, coupon 9001 and receive type 1, which all
        // come from the head group's only coupon.
        assertTrue(claim.performClick());
        assertEquals(0, claimed[0]);
        assertEquals(9001, claimed[1]);
        assertEquals(1, claimed[2]);
    }

    @Test
    public void couponCenterWithAHeadRowBindsEachRowToItsOwnGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Mode 1, unlike mode 0 above, lays out three rows for the same two groups.
        TicketCenterRecycleViewAdapter<Object> adapter = new TicketCenterRecycleViewAdapter<>(activity, 1);
        final String[] opened = new String[1];
        adapter.setGameDetailOnclickListener((gameCode, contentItemId, appName, packageName) -> opened[0] = gameCode);
        adapter.setData(Arrays.asList(group("system", "平台通用券", 9001), group("g001", "星海远征", 9101)), -1, -1);
        rv.setAdapter(adapter);
        layOut(activity, rv);

        // The first row still shows the platform group and its coupon, and the third row shows the
        // game group.
        assertEquals(3, rv.getChildCount());
        View head = rv.getChildAt(0);
        assertEquals("平台通用券", ((TextView) head.findViewById(R.id.ticket_center_system_tv)).getText().toString());
        assertEquals("coupon 9001", ((TextView) head.findViewById(R.id.jolo_ticket_default_title_tv)).getText().toString());
        View last = rv.getChildAt(2);
        assertEquals("星海远征", ((TextView) last.findViewById(R.id.ticket_center_game_name_tv)).getText().toString());
        // Tapping the icon must report that row's own game code, so binding the row to the wrong
        // group would report a different code.
        last.findViewById(R.id.ticket_center_game_icon_img).performClick();
        assertEquals("g001", opened[0]);
    }

    @Test
    public void gameTagsAreTheCommaSeparatedWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The space after the comma and the trailing empty pieces are dropped, which leaves two
        // trimmed tags.
        TagsAdapter tags = new TagsAdapter(activity, "RPG, 科幻,,");
        assertEquals(2, tags.getCount());
        assertEquals("科幻", tags.getItem(1));
        assertEquals("RPG", ((TextView) tags.getView(0, null, null)).getText().toString());
        // A null tag string gives an empty adapter rather than a failure.
        assertEquals(0, new TagsAdapter(activity, null).getCount());
    }

    private static GameSubscribeItem preorder(String name) {
        GameSubscribeItem item = new GameSubscribeItem();
        item.setGameName(name);
        return item;
    }

    @Test
    public void preorderPagesReplaceOrAppendAndHeaderPositionsHaveNoItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreorderListAdapter<GameSubscribeItem> adapter = new PreorderListAdapter<>(activity);
        // setNewData replaces the list and addData appends to it, so the count is 2 + 1 = 3.
        adapter.setNewData(Arrays.asList(preorder("a"), preorder("b")));
        adapter.addData(Arrays.asList(preorder("c")));
        assertEquals(3, adapter.getCount());
        // Positions outside 0 to count-1, on either side, return null instead of throwing.
        assertNull(adapter.getItem(-1));
        assertNull(adapter.getItem(3));
        assertEquals("c", ((TextView) adapter.getView(2, null, null)).getText().toString());
        // Passing null clears the data, so the count drops to zero.
        adapter.setNewData(null);
        assertEquals(0, adapter.getCount());
    }
}
