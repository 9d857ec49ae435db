/*
 * Checks the coupon managers. The coupon centre, built for one game or for "system", answers with
 * different codes and item types. It falls to -3 on an empty coupon list and to 403 on a stopped
 * server. The signed-in user's coupon list includes a coupon just claimed. Every manager reports
 * through the shared callback, and answers are read in order through next().
 */
package com.prinorio.ui.datamgr;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.prinorio.beans.CouponData;
import com.prinorio.beans.TicketUnavailableGameListData;
import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.CouponNumber;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.util.AccountSPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TicketManagersTest extends StandInServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void couponCenterAnswersWithTheCodesItsScreensSwitchOn() throws Exception {
        // Built with a game code and a number, the centre answers -1 with Coupon items; built with
        // "system" and no number, it answers -2 with GameCenterCoupon items.
        new TicketCenterMgr(RuntimeEnvironment.getApplication(), "g001", 2, callBack).request();
        Object[] answer = next();
        assertEquals(-1, answer[0]);
        List<Long> codes = new ArrayList<>();
        for (Coupon c : (List<Coupon>) answer[1]) {
            codes.add(c.getCouponCode());
        }
        // The order of the coupon codes is part of the check.
        assertEquals(Arrays.asList(9001L, 9101L, 9102L), codes);

        TicketCenterMgr center = new TicketCenterMgr(RuntimeEnvironment.getApplication(), "system", callBack);
        center.request();
        answer = next();
        assertEquals(-2, answer[0]);
        assertEquals("system", ((List<GameCenterCoupon>) answer[1]).get(0).getGameCode());

        // Replacing the server's coupons with an empty array makes the same centre answer -3.
        server.data.put("coupons", new JSONArray());
        center.request();
        assertEquals(-3, next()[0]);
        server.stop();
        center.request();
        // A stopped server gives 403 here, and the server is started again afterwards.
        assertEquals(403, next()[0]);
        server.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myCouponsHoldTheClaimsOfTheSignedInUser() throws Exception {
        TicketStoreMgr store = new TicketStoreMgr(callBack);
        store.getMyTickets(1);
        // Without a saved session the store answers 90030000.
        assertEquals(90030000, next()[0]);

        AccountSPManager.saveSession("s-u1002");
        // Claiming coupon 9301 for g003 under session s-u1002 comes back as code 100 with response
        // code 200.
        new TicketReceivedMgr(callBack).doReceivedTicket("g003", 9301L);
        Object[] answer = next();
        assertEquals(100, answer[0]);
        assertEquals(Integer.valueOf(200), ((CouponData) answer[1]).reponseCode);
        store.getMyTickets(1);
        answer = next();
        assertEquals(100, answer[0]);
        List<Long> usable = new ArrayList<>();
        for (CouponNumber c : (ArrayList<CouponNumber>) answer[1]) {
            usable.add(c.getCouponCode());
        }
        // Page 1 now lists 9001 and the newly claimed 9301, in that order.
        assertEquals(Arrays.asList(9001L, 9301L), usable);
        // Argument 2 gives a list whose first item is 9502 with status 2.
        store.getMyTickets(2);
        answer = next();
        CouponNumber overdue = ((ArrayList<CouponNumber>) answer[1]).get(0);
        assertEquals(Long.valueOf(9502L), overdue.getCouponCode());
        assertEquals(Integer.valueOf(2), overdue.getCouponStatus());

        new TicketUnavailableGameListMgr(callBack).getUnavailableGameList();
        answer = next();
        assertEquals(100, answer[0]);
        // The answer's myAvailableGameList is compared as a list of game names.
        assertEquals(Arrays.asList("跳跳小球"), ((TicketUnavailableGameListData) answer[1]).myAvailableGameList);
    }
}
