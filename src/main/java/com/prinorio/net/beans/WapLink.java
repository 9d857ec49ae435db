/*
 * Carries where a list item's link leads: a code, a type byte and a target byte, a URL, and a
 * gameCode under the shared game-code tag.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.io.Serializable;

/**
 * A link an item of a list points to. wapTarget 2 opens the web page; wapType 1 tactics,
 * 2 news, 3 bbs, 4 bible of gameCode.
 */
public class WapLink implements Serializable {

	@TLVAttribute(tag = 10011310, charset = "UTF-8")
	private String wapCode;

	/**
	 * wapType and wapTarget are independent bytes: wapTarget 2 opens wapUrl, while wapType picks
	 * which page of gameCode is meant, for example 3 for its bbs.
	 */
	@TLVAttribute(tag = 10011311)
	private Byte wapType;

	@TLVAttribute(tag = 10011312)
	private Byte wapTarget;

	@TLVAttribute(tag = 10011313, charset = "UTF-8")
	private String wapUrl;

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	public String getWapCode() {
		return wapCode;
	}

	public void setWapCode(String wapCode) {
		this.wapCode = wapCode;
	}

	public Byte getWapType() {
		return wapType;
	}

	public void setWapType(Byte wapType) {
		this.wapType = wapType;
	}

	public Byte getWapTarget() {
		return wapTarget;
	}

	public void setWapTarget(Byte wapTarget) {
		this.wapTarget = wapTarget;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
