/*
 * Part of the game-center server stand-in: a game's detail page (the detail by game code or
 * package, HTTP 404 for a game it does not know; the related games, which share a tag with it;
 * and its gifts).
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.net.beans.Game;
import com.prinorio.net.beans.GameDetail;
import com.prinorio.net.beans.GameList;
import com.prinorio.net.beans.GameListItem;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.GetGameDetailResp;
import com.prinorio.net.beans.resp.GetGameGiftResp;
import com.prinorio.net.beans.resp.GetGameListResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class GameDetailHandlers {

    static void register(GameCenterServer s) {
        s.route("/getgamedetail", GameCodeReq.class, req -> detail(s, req));
        s.route("/getrelativegames", GameCodeReq.class, req -> relative(s, req));
        s.route("/getgamegifts", GameCodeReq.class, req -> gifts(s, req));
    }

    /** The game of the request's code, or of its package when it has no code; null for none. */
    static JSONObject game(GameCenterServer s, GameCodeReq req) {
        for (Object o : s.array("games")) {
            JSONObject g = (JSONObject) o;
            if (req.gameCode != null ? req.gameCode.equals(g.getString("gameCode"))
                    : g.getString("gamePkgName").equals(req.gamePkgName)) {
                return g;
            }
        }
        return null;
    }

    static GetGameDetailResp detail(GameCenterServer s, GameCodeReq req) {
        JSONObject g = game(s, req);
        if (g == null) {
            return null;
        }
        GetGameDetailResp resp = GameCenterServer.resp(new GetGameDetailResp(), GameCenterServer.OK, "ok");
        resp.gameDetail = g.toJavaObject(GameDetail.class);
        resp.gameDetail.game = g.toJavaObject(Game.class);
        return resp;
    }

    static GetGameListResp relative(GameCenterServer s, GameCodeReq req) {
        JSONObject g = game(s, req);
        ArrayList<GameListItem> items = new ArrayList<>();
        List<String> tags = g == null ? Collections.<String>emptyList() : Arrays.asList(g.getString("gameTag").split(","));
        for (Object o : s.array("games")) {
            JSONObject other = (JSONObject) o;
            if (other == g || Collections.disjoint(tags, Arrays.asList(other.getString("gameTag").split(",")))) {
                continue;
            }
            GameListItem item = new GameListItem();
            item.setItemType((byte) 2);
            item.setItemCode(other.getString("gameCode"));
            item.setGame(other.toJavaObject(Game.class));
            items.add(item);
        }
        GetGameListResp resp = GameCenterServer.resp(new GetGameListResp(), GameCenterServer.OK, "ok");
        resp.setGameList(new GameList());
        resp.getGameList().setGameItems(items);
        return resp;
    }

    static GetGameGiftResp gifts(GameCenterServer s, GameCodeReq req) {
        GetGameGiftResp resp = GameCenterServer.resp(new GetGameGiftResp(), GameCenterServer.OK, "ok");
        resp.gifts = new ArrayList<>();
        for (Object o : s.array("gameGifts")) {
            JSONObject gift = (JSONObject) o;
            if (gift.getString("gameCode").equals(req.gameCode)) {
                resp.gifts.add(gift.toJavaObject(GameGiftBean.class));
            }
        }
        return resp;
    }
}
