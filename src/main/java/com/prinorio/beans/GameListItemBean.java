package com.prinorio.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of a game list: itemType 2 or 4 carries game, 6 tactics, 7 wapLink; a section holds its
 * items in subGameListItems, shown by subGamelistDisplayType.
 */
public class GameListItemBean implements Serializable {
	public String itemCode;
	public String itemNickName;
	public String itemDesc;
	public String itemImg;
	public String itemCornerIcon;
	public String itemComment;
	public String listcode;
	public int itemCount;
	public byte subGamelistDisplayType;
	public byte itemType;
	public GameBean game;
	public TacticsBean tactics;
	public WapLinkBean wapLink;
	public ArrayList<GameListItemBean> subGameListItems;
}
