/*
 * Holds one preordered game as listed in GetMyPreordainResp: code, name and package share their
 * tags with the other game beans, and status is a short code under its own tag.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * A game the user has preordered; status is its preorder state.
 */
public class GameSubscribeItem {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	@TLVAttribute(tag = 10011101, charset = "UTF-8")
	private String gameName;

	@TLVAttribute(tag = 10011102, charset = "UTF-8")
	private String gamePkgName;

	/**
	 * A boxed Short, so it stays null, not 0, until set; its codes are not defined in this class.
	 */
	@TLVAttribute(tag = 10021301)
	private Short status;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGamePkgName() {
		return gamePkgName;
	}

	public void setGamePkgName(String gamePkgName) {
		this.gamePkgName = gamePkgName;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
