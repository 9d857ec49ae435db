/*
 * Turns the GameList of a game-list response into GameListItemBean objects. Each item, and each
 * GameBean built from it, is tagged with the list code given to the constructor. setGameTypes
 * hands the raw items to getGameListItemBean, which recurses into sub-lists. The preorder flag is
 * stored next to the items, and the caller sets it separately.
 */
package com.prinorio.net.datasource.base;

import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.beans.TacticsBean;
import com.prinorio.beans.WapLinkBean;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.Game;
import com.prinorio.net.beans.GameList;
import com.prinorio.net.beans.GameListItem;
import com.prinorio.util.NumberUtils;

import java.util.ArrayList;

public class GameTypeData extends AbstractNetData {

	/**
	 * Starts as an empty list, so getGameListItems returns an empty list rather than null before
	 * setGameTypes runs.
	 */
	public ArrayList<GameListItemBean> items = new ArrayList<GameListItemBean>();
	private String listCode;
	private int preorderGame;

	public GameTypeData() {
		super();
		items = new ArrayList<GameListItemBean>();
		listCode = null;
	}

	/**
	 * listCode may be null, and whatever is passed here is copied into every bean built later.
	 */
	public GameTypeData(String listCode) {
		super();
		this.listCode = listCode;
	}

	/**
	 * A null list or a null item list leaves the current items in place rather than clearing them.
	 */
	public void setGameTypes(GameList list) {
		if (list != null && list.getGameItems() != null)
			this.items = getGameListItemBean(list.getGameItems());
	}

	/**
	 * Returns null for a null game, so callers must check the result before using it.
	 */
	public GameBean getGameBean(Game game) {
		if (game != null)
			return new GameBean(game, listCode);
		return null;
	}

	public ArrayList<GameListItemBean> getGameListItems() {
		return items;
	}

	public void setGameListItems(ArrayList<GameListItemBean> items) {
		this.items = items;
	}

	public int getPreorderGame() {
		return preorderGame;
	}

	public void setPreorderGame(int preorderGame) {
		this.preorderGame = preorderGame;
	}

	/**
	 * Always builds a fresh list, and a null argument gives an empty list rather than null. It
	 * recurses into every item that has sub-items, so the nesting depth follows the response.
	 */
	public ArrayList<GameListItemBean> getGameListItemBean(
			ArrayList<GameListItem> items) {
		ArrayList<GameListItemBean> tmpItems = new ArrayList<GameListItemBean>();
		if (items != null) {
			for (GameListItem gli : items) {

				GameListItemBean gb = new GameListItemBean();
				gb.itemCode = gli.getItemCode();
				gb.itemDesc = gli.getItemDesc();
				gb.itemImg = gli.getItemImg();
				gb.itemNickName = gli.getItemNickName();
				gb.itemCornerIcon = gli.getItemCornerIcon();
				gb.itemComment = gli.getItemComment();
				gb.listcode = listCode;
				gb.itemComment = gli.getItemComment();
				gb.itemCornerIcon = gli.getItemCornerIcon();
				gb.itemCount = NumberUtils.getIntegerValue(gli.getItemCount());
				gb.subGamelistDisplayType = NumberUtils
						.getByteValue(gli.getSubGamelistDisplayType());

				// gameType stays 0 when the item has no type. In that case none of the branches
				// below fire, and the bean gets no game, tactics or wap link.
				byte gameType = 0;
				if (gli.getItemType() != null) {
					gb.itemType = NumberUtils.getByteValue(gli.getItemType());
					gameType = gb.itemType;
				}

				// item types: 2 and 4 carry a game, 6 tactics, 7 a wap link
				if (gameType == 2 || gameType == 4) {
					// The item's comment and corner icon are also copied onto the GameBean, so the
					// game carries them when it is used on its own.
					gb.game = getGameBean(gli.getGame());
					if (gb.game != null) {
						gb.game.itemComment = gli.getItemComment();
						gb.game.itemCornerIcon = gli.getItemCornerIcon();
					}
				}
				if (6 == gameType) {
					gb.tactics = new TacticsBean(gli.getTactics());
				}
				if (7 == gameType) {
					gb.wapLink = new WapLinkBean(gli.getWapLink());
				}
				// Sub-items get this object's listCode, not one of their own.
				if (gli.getSubGameListItems() != null)
					gb.subGameListItems = this.getGameListItemBean(gli
							.getSubGameListItems());
				tmpItems.add(gb);
			}
		}
		return tmpItems;
	}
}
