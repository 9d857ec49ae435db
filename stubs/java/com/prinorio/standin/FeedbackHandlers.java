/*
 * Part of the game-center server stand-in: the feedback conversation of the asking user code (the
 * client's, "-101" for nobody signed in) about one game or the platform, to which a message is
 * added first when the request carries one.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.req.FeedbackReq;
import com.prinorio.net.beans.resp.FeedbackResp;
import com.prinorio.net.datasource.feedback.FeedbackData;

import java.util.ArrayList;
import java.util.Objects;

class FeedbackHandlers {

    static void register(GameCenterServer s) {
        s.route("/feedback", FeedbackReq.class, req -> feedback(s, req));
    }

    static FeedbackResp feedback(GameCenterServer s, FeedbackReq req) {
        synchronized (s.data) {
            if (req.msgContent != null && !req.msgContent.trim().isEmpty()) {
                JSONObject msg = new JSONObject();
                msg.put("userCode", req.getUsercode());
                msg.put("gameCode", req.gameCode);
                msg.put("msgFlag", 1);
                msg.put("msgContent", req.msgContent);
                msg.put("createTime", System.currentTimeMillis());
                s.array("feedback").add(msg);
            }
            FeedbackResp resp = GameCenterServer.resp(new FeedbackResp(), GameCenterServer.OK, "ok");
            resp.items = new ArrayList<>();
            for (Object o : s.array("feedback")) {
                JSONObject msg = (JSONObject) o;
                if (Objects.equals(msg.getString("userCode"), req.getUsercode()) && Objects.equals(msg.getString("gameCode"), req.gameCode)) {
                    resp.items.add(msg.toJavaObject(FeedbackData.FeedbackItem.class));
                }
            }
            return resp;
        }
    }
}
