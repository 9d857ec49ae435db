package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * One user comment on a game: who wrote it, the text, its mark (stars) and when (epoch ms).
 */
public class GameComment {

	@TLVAttribute(tag = 10090001, charset = "UTF-8")
	public String userName;

	@TLVAttribute(tag = 10090002, charset = "UTF-8")
	public String content;

	@TLVAttribute(tag = 10090003)
	public Short mark;

	@TLVAttribute(tag = 10090004)
	public Long createTime;
}
