/*
 * Part of the game-center server stand-in: reporting a game (the reasons, and a report by a
 * signed-in user on a known game with at least one reason; reason 1, "other", needs a text).
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.req.SendReportReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetReportReasonResp;
import com.prinorio.net.datasource.report.GetReportData;
import com.prinorio.net.datasource.report.SendReportData;

import java.util.ArrayList;

class ReportHandlers {

    static void register(GameCenterServer s) {
        s.route("/getreportreasons", BaseReq.class, req -> reasons(s));
        s.route("/sendreport", SendReportReq.class, req -> report(s, req));
    }

    static GetReportReasonResp reasons(GameCenterServer s) {
        GetReportReasonResp resp = GameCenterServer.resp(new GetReportReasonResp(), GameCenterServer.OK, "ok");
        resp.reasons = new ArrayList<>();
        for (Object o : s.array("reportReasons")) {
            resp.reasons.add(((JSONObject) o).toJavaObject(GetReportData.ReasonItem.class));
        }
        return resp;
    }

    static BaseResp report(GameCenterServer s, SendReportReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            if (user == null) {
                return GameCenterServer.resp(new BaseResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
            }
            if (GameDetailHandlers.game(s, new GameCodeReq(req.gameCode, null)) == null) {
                return GameCenterServer.resp(new BaseResp(), 404, "游戏不存在");
            }
            if (req.items == null || req.items.isEmpty()) {
                return GameCenterServer.resp(new BaseResp(), 400, "请选择举报原因");
            }
            for (SendReportData.ReportItem item : req.items) {
                if (item.reasonId == 1 && (item.reportMsg == null || item.reportMsg.trim().isEmpty())) {
                    return GameCenterServer.resp(new BaseResp(), 400, "请填写举报内容");
                }
                JSONObject report = new JSONObject();
                report.put("userCode", user.getString("userCode"));
                report.put("gameCode", req.gameCode);
                report.put("reasonId", item.reasonId);
                report.put("reportMsg", item.reportMsg);
                s.array("reports").add(report);
            }
            return GameCenterServer.resp(new BaseResp(), GameCenterServer.OK, "举报成功，感谢您的反馈");
        }
    }
}
