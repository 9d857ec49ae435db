package com.prinorio.net.datasource.onlinekey;

import com.prinorio.net.AbstractNetData;

/**
 * The signature with which the signed-in user starts an online game.
 */
public class OnlineKey extends AbstractNetData {

	private final String gameCode;
	private final String gameSignature;

	public OnlineKey(String gameCode, String gameSignature) {
		this.gameCode = gameCode;
		this.gameSignature = gameSignature;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getGameSignature() {
		return gameSignature;
	}
}
