/*
 * Wraps one decoded game list in a single field, tag 10020001, holding the top-level items, each
 * of which may nest further items.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.util.ArrayList;

/**
 * The items of one game list.
 */
public class GameList {

	@TLVAttribute(tag = 10020001)
	private ArrayList<GameListItem> gameItems;

	public ArrayList<GameListItem> getGameItems() {
		return gameItems;
	}

	public void setGameItems(ArrayList<GameListItem> gameItems) {
		this.gameItems = gameItems;
	}
}
