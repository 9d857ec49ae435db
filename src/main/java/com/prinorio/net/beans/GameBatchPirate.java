package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.util.ArrayList;

/**
 * Installed games that are not the genuine build.
 */
public class GameBatchPirate {

	@TLVAttribute(tag = 10021102)
	private ArrayList<Game> gameList;

	public ArrayList<Game> getGameList() {
		return gameList;
	}

	public void setGameList(ArrayList<Game> gameList) {
		this.gameList = gameList;
	}
}
