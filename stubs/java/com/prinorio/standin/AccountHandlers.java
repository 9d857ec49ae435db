/*
 * Part of the game-center server stand-in: the account (signing in by session or by user name and
 * password, changing the nickname to one no user has, uploading a PNG head picture, which gets an
 * address of its own on the picture host) and the signed key that starts an online game.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.prinorio.beans.UserBean;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.req.LoginReq;
import com.prinorio.net.beans.req.ModifyUserInfoReq;
import com.prinorio.net.beans.req.UploadHeadImgReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetOnlineKeyResp;
import com.prinorio.net.beans.resp.LoginResp;
import com.prinorio.net.beans.resp.ModifyUserInfoResp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

class AccountHandlers {

    static void register(GameCenterServer s) {
        s.route("/login", LoginReq.class, req -> login(s, req));
        s.route("/modifyuserinfo", ModifyUserInfoReq.class, req -> modify(s, req));
        s.route("/headupload.do", UploadHeadImgReq.class, req -> upload(s, req));
        s.route("/getonlinegamekey", GameCodeReq.class, req -> onlineKey(s, req));
    }

    static LoginResp login(GameCenterServer s, LoginReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            for (Object o : s.array("users")) {
                JSONObject u = (JSONObject) o;
                if (user == null && req.userName != null && req.userName.equals(u.getString("userName"))
                        && req.password != null && req.password.equals(u.getString("password"))) {
                    user = u;
                }
            }
            if (user == null) {
                return GameCenterServer.resp(new LoginResp(), 403, "请登录");
            }
            LoginResp resp = GameCenterServer.resp(new LoginResp(), GameCenterServer.OK, "ok");
            resp.user = user.toJavaObject(UserBean.class);
            resp.user.password = null;
            resp.user.sessionid = user.getString("session");
            return resp;
        }
    }

    static ModifyUserInfoResp modify(GameCenterServer s, ModifyUserInfoReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            if (user == null) {
                return GameCenterServer.resp(new ModifyUserInfoResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
            }
            ModifyUserInfoResp resp = GameCenterServer.resp(new ModifyUserInfoResp(), GameCenterServer.OK, "修改成功");
            resp.result = 0;
            if (req.nickName == null || req.nickName.trim().isEmpty()) {
                resp.setResponseMsg("昵称不能为空");
                return resp;
            }
            for (Object o : s.array("users")) {
                if (req.nickName.equals(((JSONObject) o).getString("nickName"))) {
                    resp.setResponseMsg("昵称已被使用");
                    return resp;
                }
            }
            user.put("nickName", req.nickName);
            resp.result = 1;
            return resp;
        }
    }

    static BaseResp upload(GameCenterServer s, UploadHeadImgReq req) {
        synchronized (s.data) {
            JSONObject user = s.userOf(req.getSessionid());
            if (user == null) {
                return GameCenterServer.resp(new BaseResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
            }
            byte[] png = req.headImg;
            if (png == null || png.length < 8 || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
                return GameCenterServer.resp(new BaseResp(), 400, "头像不是PNG图片");
            }
            CRC32 crc = new CRC32();
            crc.update(png);
            String path = "/head/" + user.getString("userCode") + "-" + Long.toHexString(crc.getValue()) + ".png";
            user.put("headImg", "http://pic.example" + path);
            s.setRawReply(path, png);
            return GameCenterServer.resp(new BaseResp(), GameCenterServer.OK, "ok");
        }
    }

    static GetOnlineKeyResp onlineKey(GameCenterServer s, GameCodeReq req) {
        JSONObject user = s.userOf(req.getSessionid());
        if (user == null) {
            return GameCenterServer.resp(new GetOnlineKeyResp(), GameCenterServer.SESSION_EXPIRED, "请先登录");
        }
        if (GameDetailHandlers.game(s, req) == null) {
            return GameCenterServer.resp(new GetOnlineKeyResp(), 404, "游戏不存在");
        }
        GetOnlineKeyResp resp = GameCenterServer.resp(new GetOnlineKeyResp(), GameCenterServer.OK, "ok");
        resp.gameCode = req.gameCode;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((user.getString("userCode") + "|" + req.gameCode + "|"
                    + req.getSessionid()).getBytes(StandardCharsets.UTF_8));
            resp.gameSignature = String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return resp;
    }
}
