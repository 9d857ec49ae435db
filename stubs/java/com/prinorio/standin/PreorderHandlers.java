/*
 * Part of the game-center server stand-in: the signed-in user's preordered games, paged.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.GameSubscribeItem;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.req.GetMyPreordainReq;
import com.prinorio.net.beans.resp.GetMyPreordainResp;

import java.util.ArrayList;

class PreorderHandlers {

    static void register(GameCenterServer s) {
        s.route("/getmypreordainlist", GetMyPreordainReq.class, req -> preorders(s, req));
    }

    static GetMyPreordainResp preorders(GameCenterServer s, GetMyPreordainReq req) {
        JSONObject user = s.userOf(req.getSessionid());
        if (user == null) {
            return GameCenterServer.resp(new GetMyPreordainResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
        }
        ArrayList<GameSubscribeItem> all = new ArrayList<>();
        JSONArray preorders = user.getJSONArray("preorders");
        for (Object o : preorders == null ? new JSONArray() : preorders) {
            JSONObject p = (JSONObject) o;
            JSONObject game = GameDetailHandlers.game(s, new GameCodeReq(p.getString("gameCode"), null));
            GameSubscribeItem item = game.toJavaObject(GameSubscribeItem.class);
            item.setStatus(p.getShort("status"));
            all.add(item);
        }
        GetMyPreordainResp resp = GameCenterServer.resp(new GetMyPreordainResp(), GameCenterServer.OK, "ok");
        resp.page = new Page();
        resp.gameList = GameCenterServer.page(all, req.page, resp.page);
        return resp;
    }
}
