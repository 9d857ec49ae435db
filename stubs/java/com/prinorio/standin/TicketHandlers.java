/*
 * Part of the game-center server stand-in: the signed-in user's own coupons (one per claim, usable
 * until the coupon's valid end, else overdue) and the games in which the platform coupons can not
 * be used (those marked "systemCoupon": false).
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.CouponNumber;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.req.GetMyCouponReq;
import com.prinorio.net.beans.resp.GetMyCouponResp;
import com.prinorio.net.beans.resp.GetUnavailableGameListResp;

import java.util.ArrayList;

class TicketHandlers {

    static void register(GameCenterServer s) {
        s.route("/getmycoupons", GetMyCouponReq.class, req -> myCoupons(s, req));
        s.route("/getunavailablegamelist", BaseReq.class, req -> unavailableGames(s));
    }

    static GetMyCouponResp myCoupons(GameCenterServer s, GetMyCouponReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            if (user == null) {
                return GameCenterServer.resp(new GetMyCouponResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
            }
            JSONObject claims = user.getJSONObject("claims");
            GetMyCouponResp resp = GameCenterServer.resp(new GetMyCouponResp(), GameCenterServer.OK, "ok");
            resp.couponList = new ArrayList<>();
            for (Object o : s.array("coupons")) {
                JSONObject c = (JSONObject) o;
                CouponNumber coupon = c.toJavaObject(CouponNumber.class);
                coupon.setCouponType(c.getIntValue("fullAmount") == 0 ? 2 : 1);
                coupon.setCoupontInstructions("system".equals(c.getString("gameCode")) ? "全平台游戏可用"
                        : "仅限" + GameDetailHandlers.game(s, new GameCodeReq(c.getString("gameCode"), null)).getString("gameName") + "使用");
                coupon.setCouponValidStartTime(c.getLong("couponShowStartTime"));
                coupon.setCouponValidEndTime(c.getLong("couponShowEndTime"));
                boolean usable = coupon.getCouponValidEndTime() >= System.currentTimeMillis();
                coupon.setCouponStatus(usable ? 1 : 2);
                if (usable != Integer.valueOf(1).equals(req.couponStatusType)) {
                    continue;
                }
                for (int i = 0; claims != null && i < claims.getIntValue(c.getString("couponCode")); i++) {
                    resp.couponList.add(coupon);
                }
            }
            return resp;
        }
    }

    static GetUnavailableGameListResp unavailableGames(GameCenterServer s) {
        GetUnavailableGameListResp resp = GameCenterServer.resp(new GetUnavailableGameListResp(), GameCenterServer.OK, "ok");
        resp.gameNames = new ArrayList<>();
        for (Object o : s.array("games")) {
            JSONObject g = (JSONObject) o;
            if (Boolean.FALSE.equals(g.getBoolean("systemCoupon"))) {
                resp.gameNames.add(g.getString("gameName"));
            }
        }
        return resp;
    }
}
