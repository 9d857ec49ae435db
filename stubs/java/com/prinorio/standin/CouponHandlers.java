/*
 * Part of the game-center server stand-in: the coupon center (coupons of one game with show type
 * 2, else pages of GROUPS_PER_PAGE games with their coupons, whatever page size the client asks,
 * the platform's "system" group first) and claiming a coupon. A coupon's receive type is computed
 * for the asking user: 2 when the user has claimed it userChanceNum times, 3 when none are left,
 * else 1.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.GetCouponReq;
import com.prinorio.net.beans.req.ReceiveCouponReq;
import com.prinorio.net.beans.resp.GetCouponResp;
import com.prinorio.net.beans.resp.ReceiveCouponResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class CouponHandlers {

    static final int GROUPS_PER_PAGE = 3;

    static void register(GameCenterServer s) {
        s.route("/getcouponlist", GetCouponReq.class, req -> couponList(s, req));
        s.route("/receivecoupon", ReceiveCouponReq.class, req -> receive(s, req));
    }

    static GetCouponResp couponList(GameCenterServer s, GetCouponReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            Map<String, ArrayList<Coupon>> byGame = new LinkedHashMap<>();
            byGame.put("system", new ArrayList<Coupon>());
            for (Object o : s.array("coupons")) {
                JSONObject c = (JSONObject) o;
                String game = c.getString("gameCode");
                if (req.getCouponShowType() != null && req.getCouponShowType() == 2
                        && !game.equals(req.getGameCode()) && !game.equals("system")) {
                    continue;
                }
                if (!byGame.containsKey(game)) {
                    byGame.put(game, new ArrayList<Coupon>());
                }
                byGame.get(game).add(coupon(c, user));
            }
            GetCouponResp resp = GameCenterServer.resp(new GetCouponResp(), GameCenterServer.OK, "ok");
            Page page = new Page();
            if (req.getCouponShowType() != null && req.getCouponShowType() == 2) {
                ArrayList<Coupon> coupons = new ArrayList<>();
                for (ArrayList<Coupon> l : byGame.values()) {
                    coupons.addAll(l);
                }
                resp.setCouponList(GameCenterServer.page(coupons, req.getPage(), page));
            } else {
                ArrayList<GameCenterCoupon> groups = new ArrayList<>();
                for (Map.Entry<String, ArrayList<Coupon>> e : byGame.entrySet()) {
                    if (e.getValue().isEmpty()) {
                        continue;
                    }
                    GameCenterCoupon group = new GameCenterCoupon();
                    group.setGameCode(e.getKey());
                    group.setCouponList(e.getValue());
                    JSONObject game = game(s, e.getKey());
                    group.setGameName(game == null ? s.data.getString("systemCouponGroupName") : game.getString("gameName"));
                    group.setGameIconSmall(game == null ? null : game.getString("gameIconSmall"));
                    groups.add(group);
                }
                Page asked = new Page();
                asked.setPageIndex(req.getPage() == null ? null : req.getPage().getPageIndex());
                asked.setPageSize(GROUPS_PER_PAGE);
                resp.setGameCenterCouponList(GameCenterServer.page(groups, asked, page));
            }
            resp.setPage(page);
            return resp;
        }
    }

    static ReceiveCouponResp receive(GameCenterServer s, ReceiveCouponReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            if (user == null) {
                return GameCenterServer.resp(new ReceiveCouponResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
            }
            JSONObject c = null;
            for (Object o : s.array("coupons")) {
                if (((JSONObject) o).getLong("couponCode").equals(req.getCouponCode())) {
                    c = (JSONObject) o;
                }
            }
            if (c == null) {
                return GameCenterServer.resp(new ReceiveCouponResp(), 404, "没有这张代金券");
            }
            ReceiveCouponResp resp;
            int receiveType = coupon(c, user).getReceiveType();
            if (receiveType == 2) {
                resp = GameCenterServer.resp(new ReceiveCouponResp(), 403, "已领取过这张代金券");
            } else if (receiveType == 3) {
                resp = GameCenterServer.resp(new ReceiveCouponResp(), 403, "代金券已领完");
            } else {
                c.put("couponRemainNum", c.getIntValue("couponRemainNum") - 1);
                JSONObject claims = user.getJSONObject("claims");
                if (claims == null) {
                    claims = new JSONObject();
                    user.put("claims", claims);
                }
                String key = c.getString("couponCode");
                claims.put(key, claims.getIntValue(key) + 1);
                resp = GameCenterServer.resp(new ReceiveCouponResp(), GameCenterServer.OK, "ok");
            }
            resp.setCoupon(coupon(c, user));
            return resp;
        }
    }

    private static Coupon coupon(JSONObject c, JSONObject user) {
        Coupon coupon = c.toJavaObject(Coupon.class);
        JSONObject claims = user == null ? null : user.getJSONObject("claims");
        int claimed = claims == null ? 0 : claims.getIntValue(c.getString("couponCode"));
        coupon.setReceiveType(claimed >= c.getIntValue("userChanceNum") ? 2 : c.getIntValue("couponRemainNum") <= 0 ? 3 : 1);
        return coupon;
    }

    private static JSONObject game(GameCenterServer s, String gameCode) {
        for (Object o : s.array("games")) {
            if (((JSONObject) o).getString("gameCode").equals(gameCode)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
