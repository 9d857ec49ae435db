/*
 * Holds one game's detail as public fields with no accessors, so callers read and write them
 * directly; GetGameDetailResp carries one of these.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.beans.GameScreenshotBean;
import com.prinorio.beans.PermissionCategoryBean;

import java.util.ArrayList;

/**
 * A game with what its detail page shows besides the list data: header picture or video, the web
 * tabs, the about panel and the screenshots.
 */
public class GameDetail {

	/**
	 * The nested Game carries the same data a list item shows, and the fields below add only what
	 * the detail page needs.
	 */
	@TLVAttribute(tag = 10011000)
	public Game game;

	@TLVAttribute(tag = 10011120, charset = "UTF-8")
	public String gameBgPic;

	@TLVAttribute(tag = 10011121, charset = "UTF-8")
	public String gameVideo;

	/**
	 * Four web tab addresses plus the server list address, each a UTF-8 string held as given.
	 */
	@TLVAttribute(tag = 10011122, charset = "UTF-8")
	public String gameNewsUrl;

	@TLVAttribute(tag = 10011123, charset = "UTF-8")
	public String gameTacticsUrl;

	@TLVAttribute(tag = 10011124, charset = "UTF-8")
	public String gameBbsUrl;

	@TLVAttribute(tag = 10011125, charset = "UTF-8")
	public String gameBibleUrl;

	@TLVAttribute(tag = 10011126, charset = "UTF-8")
	public String gameServerListUrl;

	@TLVAttribute(tag = 10011127)
	public Long gameNewsUpdatetime;

	@TLVAttribute(tag = 10011128)
	public Byte gameImgDisplayType;

	@TLVAttribute(tag = 10011129, charset = "UTF-8")
	public String privacyAgreementUrl;

	@TLVAttribute(tag = 10011130, charset = "UTF-8")
	public String developerCompanyName;

	@TLVAttribute(tag = 10011131, charset = "UTF-8")
	public String icpRecordNumber;

	@TLVAttribute(tag = 10011132, charset = "UTF-8")
	public String applicableAge;

	@TLVAttribute(tag = 10011140)
	public ArrayList<GameScreenshotBean> screenshots;

	@TLVAttribute(tag = 10011150)
	public ArrayList<PermissionCategoryBean> permissions;
}
