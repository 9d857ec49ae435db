/*
 * Sends the package name, version code and hash of a set of games, then turns the reply into an
 * UpdateMyGamesInfo. UpdateGamesVersionCode copies the GameBeans into Game objects and starts the
 * request. getRequest sends that list, and parseResp sorts the reply into update, pirate, replace
 * and gift groups. The listener given to the constructor is registered through setListener.
 */
package com.prinorio.net.datasource.gameversion;

import com.prinorio.beans.GameBean;
import com.prinorio.beans.UpdateMyGamesInfo;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.NetSourceListener;
import com.prinorio.net.beans.Game;
import com.prinorio.net.beans.GameBatchPirate;
import com.prinorio.net.beans.GameBatchReplace;
import com.prinorio.net.beans.GameBatchUpdate;
import com.prinorio.net.beans.req.GameBatchGift;
import com.prinorio.net.beans.req.GetGameUpgradeReqVer2;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameUpgradeRespVer2;

import java.util.ArrayList;

public class UpdateGameVersionCodeNetSource
		extends
		AbstractNetSource<UpdateMyGamesInfo, GetGameUpgradeReqVer2, GetGameUpgradeRespVer2> {

	/**
	 * Stays null until the first non-empty call. Later calls clear and refill the same list
	 * instead of allocating a new one.
	 */
	private ArrayList<Game> gameList = null;

	public UpdateGameVersionCodeNetSource(
			NetSourceListener<UpdateMyGamesInfo> listener) {
		setListener(listener);
	}

	public void UpdateGamesVersionCode(ArrayList<GameBean> list) {
		// A null or empty list returns without sending a request.
		if (list == null || list.size() == 0)
			return;
		if (gameList == null) {
			gameList = new ArrayList<Game>();
		} else {
			gameList.clear();
		}
		Game game;
		for (GameBean gb : list) {
			game = new Game();
			game.setGamePkgName(gb.gamePkgName);
			game.setGameVerInt(gb.gameVersionCode);

			game.setGameHashcode(gb.gameHashcode);

			gameList.add(game);
		}
		// The request is started only after gameList is filled, because getRequest reads the field
		// directly.
		doRequest();
	}

	@Override
	protected GetGameUpgradeReqVer2 getRequest() {
		GetGameUpgradeReqVer2 req = new GetGameUpgradeReqVer2();
		req.setGameList(gameList);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameUpgradeRespVer2.class;
	}

	@Override
	protected UpdateMyGamesInfo parseResp(GetGameUpgradeRespVer2 resp) {
		// A null response yields null rather than an empty info.
		if (resp == null)
			return null;
		// Each of the four batches is optional. A missing batch or an empty game list adds
		// nothing, so the returned info can have every group empty.
		UpdateMyGamesInfo info = new UpdateMyGamesInfo();
		GameBatchUpdate gbu = resp.getGameBatchUpdate();
		if (gbu != null) {
			ArrayList<Game> tmpList = gbu.getGameList();
			if (tmpList != null && tmpList.size() > 0) {
				// GameBeans built from the reply carry a null list code.
				for (Game g : tmpList)
					info.addUpdateGame(new GameBean(g, null));
			}
		}
		GameBatchPirate gbp = resp.getGameBatchPirate();
		if (gbp != null) {
			ArrayList<Game> tmpList = gbp.getGameList();
			if (tmpList != null && tmpList.size() > 0) {
				for (Game g : tmpList)
					info.addPirateGame(new GameBean(g, null));
			}
		}
		GameBatchReplace gbr = resp.getGameBatchReplace();
		if (gbr != null) {
			ArrayList<Game> tmpList = gbr.getGameList();
			if (tmpList != null && tmpList.size() > 0) {
				for (Game g : tmpList)
					info.addReplaceGame(new GameBean(g, null));
			}
		}
		GameBatchGift gbg = resp.getGameBatchGift();
		if (gbg != null) {
			ArrayList<Game> tmpList = gbg.getGameList();
			if (tmpList != null && tmpList.size() > 0) {
				for (Game g : tmpList){
					info.addGiftGames(new GameBean(g, null));
				}
			}
		}
		return info;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getgameupgradever2";
	}
}
