package com.prinorio.beans;

import com.prinorio.net.beans.WapLink;
import com.prinorio.util.NumberUtils;

import java.io.Serializable;

/** A link of a list item. wapTarget 2 opens the web page; wapType 1 tactics, 2 news, 3 bbs, 4 bible. */
public class WapLinkBean implements Serializable {
	public String wapCode;
	public int wapType;
	public int wapTarget;
	public String wapUrl;
	public String gameCode;

	public WapLinkBean() {
	}

	public WapLinkBean(WapLink link) {
		if (link == null)
			return;
		wapCode = link.getWapCode();
		wapType = NumberUtils.getByteValue(link.getWapType());
		wapTarget = NumberUtils.getByteValue(link.getWapTarget());
		wapUrl = link.getWapUrl();
		gameCode = link.getGameCode();
	}
}
