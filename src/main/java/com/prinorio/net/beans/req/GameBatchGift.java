/*
 * Wraps the list of games under tag 10021104; it sits in the req package, but
 * GetGameUpgradeRespVer2 uses it as its gift group.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Game;
import java.util.ArrayList;

/**
 * Installed games that have gifts.
 */
public class GameBatchGift {

	@TLVAttribute(tag = 10021104)
	private ArrayList<Game> gameList;

	public ArrayList<Game> getGameList() {
		return gameList;
	}

	public void setGameList(ArrayList<Game> gameList) {
		this.gameList = gameList;
	}
}
