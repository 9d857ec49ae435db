package com.prinorio.net.datasource.onlinekey;

import android.os.Handler;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetOnlineKeyResp;

/**
 * Asks for the key that starts an online game for the signed-in user.
 */
public class OnlineGameKeyNetSource extends AbstractNetSource<OnlineKey, GameCodeReq, GetOnlineKeyResp> {

	private final String gameCode;

	private OnlineGameKeyNetSource(String gameCode) {
		this.gameCode = gameCode;
	}

	/** The handler gets a message with what 100 and the OnlineKey, or the failure code as what. */
	public static void getOnlineGameKey(String gameCode, Handler handler) {
		OnlineGameKeyNetSource source = new OnlineGameKeyNetSource(gameCode);
		source.setListener((code, data) -> handler.obtainMessage(code, code == 100 ? data : null).sendToTarget());
		source.doRequest();
	}

	@Override
	protected OnlineKey parseResp(GetOnlineKeyResp resp) {
		return new OnlineKey(resp.gameCode, resp.gameSignature);
	}

	@Override
	protected GameCodeReq getRequest() {
		return new GameCodeReq(gameCode, null);
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetOnlineKeyResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/getonlinegamekey";
	}
}
