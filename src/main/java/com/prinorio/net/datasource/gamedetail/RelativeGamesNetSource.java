/*
 * The request takes the game code and package name from the public fields, which callers set
 * first. parseResp creates a GameTypeData under Constants.RELATIVE_GAMES_LISTCODE and hands it the
 * response's game list through setGameTypes.
 */
package com.prinorio.net.datasource.gamedetail;

import com.prinorio.constants.Constants;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameListResp;
import com.prinorio.net.datasource.base.GameTypeData;

/**
 * Loads the games related to one game, as a list under the relative-games list code.
 */
public class RelativeGamesNetSource extends AbstractNetSource<GameTypeData, GameCodeReq, GetGameListResp> {

	public String gameCode;
	public String gamePkgName;

	@Override
	protected GameTypeData parseResp(GetGameListResp resp) {
		GameTypeData data = new GameTypeData(Constants.RELATIVE_GAMES_LISTCODE);
		// The list goes in exactly as getGameList returns it; no null check is made here.
		data.setGameTypes(resp.getGameList());
		return data;
	}

	@Override
	protected GameCodeReq getRequest() {
		return new GameCodeReq(gameCode, gamePkgName);
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameListResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getrelativegames";
	}
}
