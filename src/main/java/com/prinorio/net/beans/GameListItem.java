/*
 * Describes one entry of a game list and, through subGameListItems, a tree of entries, since a
 * child has the same class as its parent. Of game, tactics and wapLink, itemType picks the one to
 * read, and the other two are ignored.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.util.ArrayList;

/**
 * One item of a game list: itemType 2 or 4 a game, 6 tactics, 7 a wap link; a section holds
 * its items in subGameListItems, shown by subGamelistDisplayType.
 */
public class GameListItem {

	/**
	 * itemCode identifies the entry; the five UTF-8 texts after it are the strings shown for it.
	 */
	@TLVAttribute(tag = 10020010, charset = "UTF-8")
	private String itemCode;

	@TLVAttribute(tag = 10020011, charset = "UTF-8")
	private String itemNickName;

	@TLVAttribute(tag = 10020012, charset = "UTF-8")
	private String itemDesc;

	@TLVAttribute(tag = 10020013, charset = "UTF-8")
	private String itemImg;

	@TLVAttribute(tag = 10020014, charset = "UTF-8")
	private String itemCornerIcon;

	@TLVAttribute(tag = 10020015, charset = "UTF-8")
	private String itemComment;

	@TLVAttribute(tag = 10020016)
	private Integer itemCount;

	@TLVAttribute(tag = 10020017)
	private Byte subGamelistDisplayType;

	/**
	 * For example, an item with itemType 6 is read from tactics, and game and wapLink are ignored
	 * even if they are set.
	 */
	@TLVAttribute(tag = 10020018)
	private Byte itemType;

	@TLVAttribute(tag = 10020019)
	private Game game;

	@TLVAttribute(tag = 10020020)
	private Tactics tactics;

	@TLVAttribute(tag = 10020021)
	private WapLink wapLink;

	/**
	 * Same type as the enclosing class, so sections can nest to any depth; code walking the tree
	 * has to handle a null list as well as an empty one, because the field has no initial value.
	 */
	@TLVAttribute(tag = 10020022)
	private ArrayList<GameListItem> subGameListItems;

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemNickName() {
		return itemNickName;
	}

	public void setItemNickName(String itemNickName) {
		this.itemNickName = itemNickName;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getItemImg() {
		return itemImg;
	}

	public void setItemImg(String itemImg) {
		this.itemImg = itemImg;
	}

	public String getItemCornerIcon() {
		return itemCornerIcon;
	}

	public void setItemCornerIcon(String itemCornerIcon) {
		this.itemCornerIcon = itemCornerIcon;
	}

	public String getItemComment() {
		return itemComment;
	}

	public void setItemComment(String itemComment) {
		this.itemComment = itemComment;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public Byte getSubGamelistDisplayType() {
		return subGamelistDisplayType;
	}

	public void setSubGamelistDisplayType(Byte subGamelistDisplayType) {
		this.subGamelistDisplayType = subGamelistDisplayType;
	}

	public Byte getItemType() {
		return itemType;
	}

	public void setItemType(Byte itemType) {
		this.itemType = itemType;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public Tactics getTactics() {
		return tactics;
	}

	public void setTactics(Tactics tactics) {
		this.tactics = tactics;
	}

	public WapLink getWapLink() {
		return wapLink;
	}

	public void setWapLink(WapLink wapLink) {
		this.wapLink = wapLink;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this item.
	 */
	public ArrayList<GameListItem> getSubGameListItems() {
		return subGameListItems;
	}

	public void setSubGameListItems(ArrayList<GameListItem> subGameListItems) {
		this.subGameListItems = subGameListItems;
	}
}
