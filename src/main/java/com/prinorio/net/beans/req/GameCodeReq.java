package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Asks about one game, named by its code or, without one, by its package.
 */
public class GameCodeReq extends BaseReq {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	public String gameCode;

	@TLVAttribute(tag = 10011102, charset = "UTF-8")
	public String gamePkgName;

	public GameCodeReq(String gameCode, String gamePkgName) {
		this.gameCode = gameCode;
		this.gamePkgName = gamePkgName;
	}

	public GameCodeReq() {
	}
}
