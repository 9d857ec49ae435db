/*
 * Holds the Game list decoded under tag 10021103; GameBatchPirate holds the same kind of list
 * under tag 10021102.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.util.ArrayList;

/**
 * Installed games to replace by another build.
 */
public class GameBatchReplace {

	@TLVAttribute(tag = 10021103)
	private ArrayList<Game> gameList;

	public ArrayList<Game> getGameList() {
		return gameList;
	}

	public void setGameList(ArrayList<Game> gameList) {
		this.gameList = gameList;
	}
}
