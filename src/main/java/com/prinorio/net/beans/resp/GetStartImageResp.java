package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * The splash picture to show now, the address a tap on it opens and when it stops; all absent when
 * there is none.
 */
public class GetStartImageResp extends BaseResp {

	@TLVAttribute(tag = 10050001, charset = "UTF-8")
	public String mainImageDownloadUrl;

	@TLVAttribute(tag = 10050002, charset = "UTF-8")
	public String actionUrl;

	@TLVAttribute(tag = 10050003)
	public Long endTime;
}
