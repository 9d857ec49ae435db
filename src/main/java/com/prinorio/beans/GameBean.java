/*
 * A serializable holder of a game's fields, filled either one field at a time after the no-arg
 * constructor or from a network Game together with the list code it came from. The Game
 * constructor copies only the catalogue fields; the item, detail and compliance fields keep their
 * defaults (null, 0, -1 for gameNewsUpdatetime, and empty lists) unless they are set later. Boxed
 * size, package type and packing mode become primitives, with 0 for null, while the other numbers
 * go through NumberUtils.
 */
package com.prinorio.beans;

import com.prinorio.net.beans.Game;
import com.prinorio.util.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game as the screens show, download and start it. listcode is the list it was found in.
 */
public class GameBean implements Serializable {

	/**
	 * Values of the gameType byte.
	 */
	public static class GameType {
		public static final byte SINGLE_GAME = 1;
		public static final byte ONLINE_GAME = 2;
	}

	public String gameCode;
	public String gameName;
	public String gamePkgName;
	public String gameVer;
	public int gameVersionCode;
	public String gameIconSmall;
	public String gameDownloadUrl;
	public long gameSize;
	public String gameSizeShow;
	public String gameDownloadCountNick;
	/** Discount in tenths, "10" = full price. */
	public String dctGame;
	public String gameClass;
	/** Comma-separated tags. */
	public String gameTag;
	public String gameDesc;
	/** The name as HTML, with highlights. */
	public String gameRTFGameName;
	/** 2 = H5 game. */
	public int platform;
	public byte gameType;
	public String gameActivity;
	public String gameHashcode;
	/** Sum of the game's coupons in fen. */
	public int couponAmountSum;
	public String gameCheckKey;
	public int gamePkgType;
	public int gamePackingMode;

	public String listcode;
	public String itemComment;
	public String itemCornerIcon;
	/** 4 = a game of the outside market. */
	public int itemType;
	public boolean fromOtherSource;

	public String gameBgPic;
	public String gameVideo;
	public String gameNewsUrl;
	public String gameTacticsUrl;
	public String gameBbsUrl;
	public String gameBibleUrl;
	public String gameServerListUrl;
	/** Negative = no news. */
	public long gameNewsUpdatetime = -1;
	/** 0 = landscape screenshots. */
	public byte gameImgDisplayType;
	public String privacyAgreementUrl;
	public String developerCompanyName;
	public String icpRecordNumber;
	public String applicableAge;
	/**
	 * Both lists start empty rather than null.
	 */
	public ArrayList<PermissionCategoryBean> gamePermissionList = new ArrayList<PermissionCategoryBean>();
	public ArrayList<GameScreenshotBean> screenshots = new ArrayList<GameScreenshotBean>();

	public GameBean() {
	}

	public GameBean(Game game, String listcode) {
		this.listcode = listcode;
		gameCode = game.getGameCode();
		gameName = game.getGameName();
		gamePkgName = game.getGamePkgName();
		gameVer = game.getGameVer();
		gameVersionCode = NumberUtils.getIntegerValue(game.getGameVerInt());
		gameIconSmall = game.getGameIconSmall();
		gameDownloadUrl = game.getGameDownloadUrl();
		// The null check keeps unboxing from throwing; a missing size becomes 0.
		gameSize = game.getGameSize() == null ? 0 : game.getGameSize();
		gameSizeShow = game.getGameSizeShow();
		gameDownloadCountNick = game.getGameDownloadCountNick();
		dctGame = game.getDctGame();
		gameClass = game.getGameClass();
		gameTag = game.getGameTag();
		gameDesc = game.getGameDesc();
		gameRTFGameName = game.getGameRTFGameName();
		// Read as a byte and widened to int.
		platform = NumberUtils.getByteValue(game.getPlatform());
		gameType = NumberUtils.getByteValue(game.getGameType());
		gameActivity = game.getGameActivity();
		gameHashcode = game.getGameHashcode();
		couponAmountSum = NumberUtils.getIntegerValue(game.getCouponAmountSum());
		gameCheckKey = game.getCheckKey();
		gamePkgType = game.getGamePkgType() == null ? 0 : game.getGamePkgType();
		gamePackingMode = game.getGamePackingMode() == null ? 0 : game.getGamePackingMode();
	}

	public int getCouponAmountSum() {
		return couponAmountSum;
	}

	public String getGameTag() {
		return gameTag;
	}

	/**
	 * Prints only the identifying fields and the list code, not the whole bean.
	 */
	@Override
	public String toString() {
		return "GameBean{gameCode='" + gameCode + "', gameName='" + gameName + "', gamePkgName='" + gamePkgName
				+ "', gameVersionCode=" + gameVersionCode + ", listcode='" + listcode + "'}";
	}
}
