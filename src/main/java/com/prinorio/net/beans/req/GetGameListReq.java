/*
 * Builds the request for one page of a game list; since it extends BaseReq, the page, list code,
 * tag byte and identification travel alongside the user agent and session.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Page;

import java.util.UUID;

/**
 * Asks for one page of the game list listCode, narrowed by listTag (1 = a tag list).
 */
public class GetGameListReq extends BaseReq {

	@TLVAttribute(tag = 10021000)
	private Page page;

	@TLVAttribute(tag = 10020002, charset = "UTF-8")
	private String identification;

	@TLVAttribute(tag = 10020003, charset = "UTF-8")
	private String listCode;

	@TLVAttribute(tag = 10020004)
	private Byte listTag;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getIdentification() {
		return identification;
	}

	/**
	 * Takes a UUID but stores its text, the 36-character hyphenated form that UUID.toString()
	 * gives; a null argument clears the field instead of throwing.
	 */
	public void setIdentification(UUID identification) {
		this.identification = identification == null ? null : identification.toString();
	}

	public String getListCode() {
		return listCode;
	}

	public void setListCode(String listCode) {
		this.listCode = listCode;
	}

	public Byte getListTag() {
		return listTag;
	}

	public void setListTag(Byte listTag) {
		this.listTag = listTag;
	}
}
