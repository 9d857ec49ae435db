/*
 * Holds one game as the server lists it, decoded from TLV attributes under tags 10011100 to
 * 10011119, 10011190, 10011232 and 10011233. The version exists both as display text (gameVer) and
 * as an integer (gameVerInt). The size exists both as a raw number (gameSize) and as display text
 * (gameSizeShow). The platform and gameType bytes choose between H5 and installable games and
 * between online and other games. GameBatchPirate and GameBatchReplace each carry a list of these.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * A game as the server lists it. platform 2 is an H5 game; gameType 2 an online game.
 */
public class Game implements Serializable {

	/**
	 * Tag 10011100 is shared with Coupon.gameCode, so a coupon names its game by this code.
	 */
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	@TLVAttribute(tag = 10011101, charset = "UTF-8")
	private String gameName;

	@TLVAttribute(tag = 10011102, charset = "UTF-8")
	private String gamePkgName;

	/**
	 * Display text only; the numeric version for comparisons is gameVerInt.
	 */
	@TLVAttribute(tag = 10011103, charset = "UTF-8")
	private String gameVer;

	/**
	 * Boxed: unboxing a missing version into an int throws NullPointerException.
	 */
	@TLVAttribute(tag = 10011104)
	private Integer gameVerInt;

	@TLVAttribute(tag = 10011105, charset = "UTF-8")
	private String gameIconSmall;

	@TLVAttribute(tag = 10011106, charset = "UTF-8")
	private String gameDownloadUrl;

	/**
	 * A raw number kept apart from gameSizeShow, which is text prepared by the server.
	 */
	@TLVAttribute(tag = 10011107)
	private Long gameSize;

	@TLVAttribute(tag = 10011108, charset = "UTF-8")
	private String gameSizeShow;

	@TLVAttribute(tag = 10011109, charset = "UTF-8")
	private String gameDownloadCountNick;

	@TLVAttribute(tag = 10011110, charset = "UTF-8")
	private String dctGame;

	@TLVAttribute(tag = 10011111, charset = "UTF-8")
	private String gameClass;

	@TLVAttribute(tag = 10011112, charset = "UTF-8")
	private String gameTag;

	@TLVAttribute(tag = 10011113, charset = "UTF-8")
	private String gameDesc;

	@TLVAttribute(tag = 10011114, charset = "UTF-8")
	private String gameRTFGameName;

	/**
	 * 2 marks an H5 game. Byte is boxed, so compare with platform != null && platform == 2, which
	 * unboxes, and not against another Byte with ==.
	 */
	@TLVAttribute(tag = 10011115)
	private Byte platform;

	/**
	 * 2 marks an online game; the same null care as for platform applies.
	 */
	@TLVAttribute(tag = 10011116)
	private Byte gameType;

	@TLVAttribute(tag = 10011117, charset = "UTF-8")
	private String gameActivity;

	@TLVAttribute(tag = 10011118, charset = "UTF-8")
	private String gameHashcode;

	/**
	 * A single total from the server; the class does not tie it to any Coupon.
	 */
	@TLVAttribute(tag = 10011119)
	private Integer couponAmountSum;

	/**
	 * Tag 10011190 stands apart from the 100111xx run used by the other listing fields.
	 */
	@TLVAttribute(tag = 10011190, charset = "UTF-8")
	private String checkKey;

	/**
	 * gamePkgType and gamePackingMode are Short values decoded under the two highest tags of this
	 * class.
	 */
	@TLVAttribute(tag = 10011232)
	private Short gamePkgType;

	@TLVAttribute(tag = 10011233)
	private Short gamePackingMode;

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

	public String getGameVer() {
		return gameVer;
	}

	public void setGameVer(String gameVer) {
		this.gameVer = gameVer;
	}

	public Integer getGameVerInt() {
		return gameVerInt;
	}

	public void setGameVerInt(Integer gameVerInt) {
		this.gameVerInt = gameVerInt;
	}

	public String getGameIconSmall() {
		return gameIconSmall;
	}

	public void setGameIconSmall(String gameIconSmall) {
		this.gameIconSmall = gameIconSmall;
	}

	public String getGameDownloadUrl() {
		return gameDownloadUrl;
	}

	public void setGameDownloadUrl(String gameDownloadUrl) {
		this.gameDownloadUrl = gameDownloadUrl;
	}

	public Long getGameSize() {
		return gameSize;
	}

	public void setGameSize(Long gameSize) {
		this.gameSize = gameSize;
	}

	public String getGameSizeShow() {
		return gameSizeShow;
	}

	public void setGameSizeShow(String gameSizeShow) {
		this.gameSizeShow = gameSizeShow;
	}

	public String getGameDownloadCountNick() {
		return gameDownloadCountNick;
	}

	public void setGameDownloadCountNick(String gameDownloadCountNick) {
		this.gameDownloadCountNick = gameDownloadCountNick;
	}

	public String getDctGame() {
		return dctGame;
	}

	public void setDctGame(String dctGame) {
		this.dctGame = dctGame;
	}

	public String getGameClass() {
		return gameClass;
	}

	public void setGameClass(String gameClass) {
		this.gameClass = gameClass;
	}

	public String getGameTag() {
		return gameTag;
	}

	public void setGameTag(String gameTag) {
		this.gameTag = gameTag;
	}

	public String getGameDesc() {
		return gameDesc;
	}

	public void setGameDesc(String gameDesc) {
		this.gameDesc = gameDesc;
	}

	public String getGameRTFGameName() {
		return gameRTFGameName;
	}

	public void setGameRTFGameName(String gameRTFGameName) {
		this.gameRTFGameName = gameRTFGameName;
	}

	/**
	 * May return null when the reply had no platform attribute.
	 */
	public Byte getPlatform() {
		return platform;
	}

	public void setPlatform(Byte platform) {
		this.platform = platform;
	}

	public Byte getGameType() {
		return gameType;
	}

	public void setGameType(Byte gameType) {
		this.gameType = gameType;
	}

	public String getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(String gameActivity) {
		this.gameActivity = gameActivity;
	}

	public String getGameHashcode() {
		return gameHashcode;
	}

	public void setGameHashcode(String gameHashcode) {
		this.gameHashcode = gameHashcode;
	}

	public Integer getCouponAmountSum() {
		return couponAmountSum;
	}

	public void setCouponAmountSum(Integer couponAmountSum) {
		this.couponAmountSum = couponAmountSum;
	}

	public String getCheckKey() {
		return checkKey;
	}

	public void setCheckKey(String checkKey) {
		this.checkKey = checkKey;
	}

	/**
	 * May return null; unboxing the result into a short then throws.
	 */
	public Short getGamePkgType() {
		return gamePkgType;
	}

	public void setGamePkgType(Short gamePkgType) {
		this.gamePkgType = gamePkgType;
	}

	public Short getGamePackingMode() {
		return gamePackingMode;
	}

	public void setGamePackingMode(Short gamePackingMode) {
		this.gamePackingMode = gamePackingMode;
	}
}
