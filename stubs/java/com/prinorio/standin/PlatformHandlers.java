/*
 * Part of the game-center server stand-in: the client's own services (its update check against the
 * version its user agent names, the device's basic settings with a terminal id computed from its
 * user agent, the splash picture whose time window holds now, and the statistics' game events,
 * which are kept).
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.net.beans.ApkUpgrade;
import com.prinorio.net.beans.UserAgent;
import com.prinorio.net.beans.req.AddGameEventsReq;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetApkUpgradeResp;
import com.prinorio.net.beans.resp.GetPlatBasicResp;
import com.prinorio.net.beans.resp.GetStartImageResp;

import java.util.Objects;

class PlatformHandlers {

    static void register(GameCenterServer s) {
        s.route("/getapkupgrade", BaseReq.class, req -> upgrade(s, req));
        s.route("/getplatbasic", BaseReq.class, req -> basic(s, req));
        s.route("/getstartimage", BaseReq.class, req -> startImage(s));
        s.route("/addgameevents", AddGameEventsReq.class, req -> events(s, req));
    }

    static GetApkUpgradeResp upgrade(GameCenterServer s, BaseReq req) {
        ApkUpgrade upgrade = s.data.getJSONObject("client").toJavaObject(ApkUpgrade.class);
        Integer running = req.getUserAgent() == null ? null : req.getUserAgent().getApkverInt();
        if (running != null && running >= upgrade.getApkNewVerInt()) {
            upgrade = new ApkUpgrade();
            upgrade.setUpgradePolicy((byte) 0);
            upgrade.setApkPkgType((short) 0);
            upgrade.setApkPackingMode((short) 0);
        }
        GetApkUpgradeResp resp = GameCenterServer.resp(new GetApkUpgradeResp(), GameCenterServer.OK, "ok");
        resp.setApkUpgrade(upgrade);
        return resp;
    }

    static GetPlatBasicResp basic(GameCenterServer s, BaseReq req) {
        UserAgent ua = req.getUserAgent() == null ? new UserAgent() : req.getUserAgent();
        GetPlatBasicResp resp = GameCenterServer.resp(new GetPlatBasicResp(), GameCenterServer.OK, "ok");
        resp.terminalId = ua.getTerminalId() != null ? ua.getTerminalId()
                : "T" + Integer.toHexString(Objects.hash(ua.getImei(), ua.getMac(), ua.getHstype(), ua.getFirstVisitTime()));
        resp.accountType = s.data.getInteger("accountType");
        return resp;
    }

    static GetStartImageResp startImage(GameCenterServer s) {
        GetStartImageResp resp = GameCenterServer.resp(new GetStartImageResp(), GameCenterServer.OK, "ok");
        long now = System.currentTimeMillis();
        for (Object o : s.array("startImages")) {
            JSONObject image = (JSONObject) o;
            if (resp.mainImageDownloadUrl == null && image.getLongValue("startTime") <= now && now <= image.getLongValue("endTime")) {
                resp.mainImageDownloadUrl = image.getString("imageUrl");
                resp.actionUrl = image.getString("actionUrl");
                resp.endTime = image.getLong("endTime");
            }
        }
        return resp;
    }

    static BaseResp events(GameCenterServer s, AddGameEventsReq req) {
        synchronized (s.data) {
            if (req.events != null) {
                s.array("gameEvents").addAll(req.events);
            }
            return GameCenterServer.resp(new BaseResp(), GameCenterServer.OK, "ok");
        }
    }
}
