/*
 * getRequest builds a GameCodeReq from the public gameCode and gamePkgName fields, so callers set
 * these before the request runs. parseResp wraps the response's GameDetail into a GameBean made
 * from its game, then copies the links, media and legal fields onto it.
 */
package com.prinorio.net.datasource.gamedetail;

import com.prinorio.beans.GameBean;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.GameDetail;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameDetailResp;

/**
 * Loads the detail of one game. The result's game is null when the server has no such game.
 */
public class GameDetailNetSource extends AbstractNetSource<GameDetailNetSource.GameDetailData, GameCodeReq, GetGameDetailResp> {

	public static class GameDetailData extends AbstractNetData {
		public GameBean game;
	}

	public String gameCode;
	public String gamePkgName;

	@Override
	protected GameDetailData parseResp(GetGameDetailResp resp) {
		GameDetailData data = new GameDetailData();
		GameDetail d = resp.gameDetail;
		// With no detail, or a detail without a game, the data goes back with game left null.
		if (d == null || d.game == null) {
			return data;
		}
		GameBean g = new GameBean(d.game, null);
		g.gameBgPic = d.gameBgPic;
		g.gameVideo = d.gameVideo;
		g.gameNewsUrl = d.gameNewsUrl;
		g.gameTacticsUrl = d.gameTacticsUrl;
		g.gameBbsUrl = d.gameBbsUrl;
		g.gameBibleUrl = d.gameBibleUrl;
		g.gameServerListUrl = d.gameServerListUrl;
		// These values are copied only when present, so whatever the GameBean constructor put
		// there stays when the response omits them; the plain assignments above overwrite even
		// with null.
		if (d.gameNewsUpdatetime != null) {
			g.gameNewsUpdatetime = d.gameNewsUpdatetime;
		}
		if (d.gameImgDisplayType != null) {
			g.gameImgDisplayType = d.gameImgDisplayType;
		}
		g.privacyAgreementUrl = d.privacyAgreementUrl;
		g.developerCompanyName = d.developerCompanyName;
		g.icpRecordNumber = d.icpRecordNumber;
		g.applicableAge = d.applicableAge;
		if (d.screenshots != null) {
			g.screenshots = d.screenshots;
		}
		if (d.permissions != null) {
			g.gamePermissionList = d.permissions;
		}
		data.game = g;
		return data;
	}

	@Override
	protected GameCodeReq getRequest() {
		return new GameCodeReq(gameCode, gamePkgName);
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameDetailResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getgamedetail";
	}
}
