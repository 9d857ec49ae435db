/*
 * getRequest sends only the public gameCode field, with no package name, so it must be set before
 * the request runs. parseResp moves the response's gift list into a GiftData.
 */
package com.prinorio.net.datasource.gamedetail;

import com.prinorio.beans.GameGiftBean;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameGiftResp;

import java.util.ArrayList;

/**
 * Loads the gifts of one game.
 */
public class GameGiftNetSource extends AbstractNetSource<GameGiftNetSource.GiftData, GameCodeReq, GetGameGiftResp> {

	public static class GiftData extends AbstractNetData {
		public ArrayList<GameGiftBean> gifts;
	}

	public String gameCode;

	@Override
	protected GiftData parseResp(GetGameGiftResp resp) {
		GiftData data = new GiftData();
		// A null gift list is replaced by an empty ArrayList, so a game without gifts gives an
		// empty result rather than null.
		data.gifts = resp.gifts == null ? new ArrayList<GameGiftBean>() : resp.gifts;
		return data;
	}

	@Override
	protected GameCodeReq getRequest() {
		return new GameCodeReq(gameCode, null);
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameGiftResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getgamegifts";
	}
}
