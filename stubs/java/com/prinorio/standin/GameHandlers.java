/*
 * Part of the game-center server stand-in: the game lists (by list code or, with list tag 1, by
 * game tag; a list with sections gives one item per section holding that section's games, or the
 * sections of the list it names: subjects) and the update check of installed games.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.Game;
import com.prinorio.net.beans.GameBatchPirate;
import com.prinorio.net.beans.GameBatchReplace;
import com.prinorio.net.beans.GameBatchUpdate;
import com.prinorio.net.beans.GameList;
import com.prinorio.net.beans.GameListItem;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.GameBatchGift;
import com.prinorio.net.beans.req.GetGameListReq;
import com.prinorio.net.beans.req.GetGameUpgradeReqVer2;
import com.prinorio.net.beans.resp.GetGameListResp;
import com.prinorio.net.beans.resp.GetGameUpgradeRespVer2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class GameHandlers {

    static void register(GameCenterServer s) {
        s.route("/getgamelist", GetGameListReq.class, req -> gameList(s, req));
        s.route("/getgameupgradever2", GetGameUpgradeReqVer2.class, req -> upgrade(s, req));
    }

    static GetGameListResp gameList(GameCenterServer s, GetGameListReq req) {
        String code = req.getListCode();
        boolean byTag = req.getListTag() != null && req.getListTag() == 1;
        JSONObject list = list(s, code);
        List<GameListItem> items = new ArrayList<>();
        if (!byTag && list != null && list.containsKey("sections")) {
            items = sections(list);
            for (GameListItem section : items) {
                JSONObject subjects = list(s, section.getItemCode());
                section.setSubGameListItems(subjects != null && subjects.containsKey("sections")
                        ? sections(subjects) : gameItems(s, section.getItemCode(), false));
            }
        } else {
            items = gameItems(s, code, byTag);
        }
        Page page = new Page();
        GameList gameList = new GameList();
        gameList.setGameItems(GameCenterServer.page(items, req.getPage(), page));
        GetGameListResp resp = GameCenterServer.resp(new GetGameListResp(), GameCenterServer.OK, "ok");
        resp.setPage(page);
        resp.setGameList(gameList);
        resp.setSwtichSubcribeGame(list != null && list.getBooleanValue("preorder") ? 1 : 0);
        return resp;
    }

    private static JSONObject list(GameCenterServer s, String code) {
        for (Object o : s.array("lists")) {
            if (((JSONObject) o).getString("listCode").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static ArrayList<GameListItem> sections(JSONObject list) {
        ArrayList<GameListItem> items = new ArrayList<>();
        for (Object o : list.getJSONArray("sections")) {
            GameListItem section = ((JSONObject) o).toJavaObject(GameListItem.class);
            section.setItemType((byte) 1);
            items.add(section);
        }
        return items;
    }

    private static ArrayList<GameListItem> gameItems(GameCenterServer s, String code, boolean byTag) {
        ArrayList<GameListItem> items = new ArrayList<>();
        for (Object o : s.array("games")) {
            JSONObject g = (JSONObject) o;
            List<?> keys = byTag ? Arrays.asList(g.getString("gameTag").split(","))
                    : g.getJSONArray("listCodes");
            if (keys != null && keys.contains(code)) {
                GameListItem item = new GameListItem();
                item.setItemType((byte) 2);
                item.setItemCode(g.getString("gameCode"));
                item.setItemNickName(g.getString("gameName"));
                item.setGame(g.toJavaObject(Game.class));
                items.add(item);
            }
        }
        return items;
    }

    static GetGameUpgradeRespVer2 upgrade(GameCenterServer s, GetGameUpgradeReqVer2 req) {
        ArrayList<Game> update = new ArrayList<>(), pirate = new ArrayList<>(), replace = new ArrayList<>(), gift = new ArrayList<>();
        List<Game> installed = req.getGameList() == null ? new ArrayList<Game>() : req.getGameList();
        for (Object o : s.array("games")) {
            JSONObject g = (JSONObject) o;
            Game game = g.toJavaObject(Game.class);
            for (Game mine : installed) {
                if (mine.getGamePkgName() == null) {
                    continue;
                }
                if (mine.getGamePkgName().equals(g.getString("replaces"))) {
                    replace.add(game);
                }
                if (!mine.getGamePkgName().equals(game.getGamePkgName())) {
                    continue;
                }
                if (mine.getGameVerInt() != null && mine.getGameVerInt() < game.getGameVerInt()) {
                    update.add(game);
                }
                if (mine.getGameHashcode() != null && game.getGameHashcode() != null
                        && !mine.getGameHashcode().equals(game.getGameHashcode())) {
                    pirate.add(game);
                }
                if (g.getIntValue("gifts") > 0) {
                    gift.add(game);
                }
            }
        }
        GetGameUpgradeRespVer2 resp = GameCenterServer.resp(new GetGameUpgradeRespVer2(), GameCenterServer.OK, "ok");
        resp.setGameBatchUpdate(new GameBatchUpdate());
        resp.getGameBatchUpdate().setGameList(update);
        resp.setGameBatchPirate(new GameBatchPirate());
        resp.getGameBatchPirate().setGameList(pirate);
        resp.setGameBatchReplace(new GameBatchReplace());
        resp.getGameBatchReplace().setGameList(replace);
        resp.setGameBatchGift(new GameBatchGift());
        resp.getGameBatchGift().setGameList(gift);
        return resp;
    }
}
