package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Game;
import java.util.ArrayList;

/**
 * Sends the installed games (package, version, hash code) to check for updates.
 */
public class GetGameUpgradeReqVer2 extends BaseReq {

	@TLVAttribute(tag = 10021100)
	private ArrayList<Game> gameList;

	public ArrayList<Game> getGameList() {
		return gameList;
	}

	public void setGameList(ArrayList<Game> gameList) {
		this.gameList = gameList;
	}
}
