/*
 * Carries a guide's code, title and address as three UTF-8 fields under tags 10011300 to 10011302,
 * read for list items whose itemType marks them as tactics.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.io.Serializable;

/**
 * A game guide an item of a list points to.
 */
public class Tactics implements Serializable {

	/**
	 * It is Serializable and holds only Strings, so the whole object serializes with Java
	 * serialization without further work.
	 */
	@TLVAttribute(tag = 10011300, charset = "UTF-8")
	private String tacticsCode;

	@TLVAttribute(tag = 10011301, charset = "UTF-8")
	private String tacticsTitle;

	@TLVAttribute(tag = 10011302, charset = "UTF-8")
	private String tacticsUrl;

	public String getTacticsCode() {
		return tacticsCode;
	}

	public void setTacticsCode(String tacticsCode) {
		this.tacticsCode = tacticsCode;
	}

	public String getTacticsTitle() {
		return tacticsTitle;
	}

	public void setTacticsTitle(String tacticsTitle) {
		this.tacticsTitle = tacticsTitle;
	}

	public String getTacticsUrl() {
		return tacticsUrl;
	}

	public void setTacticsUrl(String tacticsUrl) {
		this.tacticsUrl = tacticsUrl;
	}
}
