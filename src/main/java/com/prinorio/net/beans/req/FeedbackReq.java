package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Asks for the feedback conversation about a game (none for the platform itself), first adding
 * msgContent to it when given.
 */
public class FeedbackReq extends BaseReq {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	public String gameCode;

	@TLVAttribute(tag = 10070002, charset = "UTF-8")
	public String msgContent;
}
