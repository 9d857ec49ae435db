package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * A comment the signed-in user writes on a game, with its mark.
 */
public class AddGameCommentReq extends BaseReq {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	public String gameCode;

	@TLVAttribute(tag = 10090002, charset = "UTF-8")
	public String content;

	@TLVAttribute(tag = 10090003)
	public Short mark;
}
