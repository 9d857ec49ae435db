/*
 * Part of the game-center server stand-in: the comments on a game, kept while the server runs
 * (the latest first), and a new comment by a signed-in user on a known game.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.GameComment;
import com.prinorio.net.beans.req.AddGameCommentReq;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameCommentResp;

import java.util.ArrayList;

class CommentHandlers {

    static void register(GameCenterServer s) {
        s.route("/getgamecomments", GameCodeReq.class, req -> comments(s, req));
        s.route("/addgamecomment", AddGameCommentReq.class, req -> add(s, req));
    }

    private static JSONArray all(GameCenterServer s) {
        return (JSONArray) s.data.computeIfAbsent("comments", k -> new JSONArray());
    }

    static GetGameCommentResp comments(GameCenterServer s, GameCodeReq req) {
        GetGameCommentResp resp = GameCenterServer.resp(new GetGameCommentResp(), GameCenterServer.OK, "ok");
        resp.comments = new ArrayList<>();
        synchronized (s.data) {
            for (Object o : all(s)) {
                JSONObject c = (JSONObject) o;
                if (c.getString("gameCode").equals(req.gameCode)) {
                    resp.comments.add(0, c.toJavaObject(GameComment.class));
                }
            }
        }
        return resp;
    }

    static BaseResp add(GameCenterServer s, AddGameCommentReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            if (user == null) {
                return GameCenterServer.resp(new BaseResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
            }
            if (GameDetailHandlers.game(s, new GameCodeReq(req.gameCode, null)) == null) {
                return GameCenterServer.resp(new BaseResp(), 404, "游戏不存在");
            }
            if (req.content == null || req.content.trim().isEmpty()) {
                return GameCenterServer.resp(new BaseResp(), 400, "评论内容不能为空");
            }
            JSONObject c = new JSONObject();
            c.put("gameCode", req.gameCode);
            c.put("userName", user.getString("nickName"));
            c.put("content", req.content.trim());
            c.put("mark", req.mark);
            c.put("createTime", System.currentTimeMillis());
            all(s).add(c);
            return GameCenterServer.resp(new BaseResp(), GameCenterServer.OK, "评论成功");
        }
    }
}
