package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * The signature with which the signed-in user starts the online game gameCode.
 */
public class GetOnlineKeyResp extends BaseResp {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	public String gameCode;

	@TLVAttribute(tag = 10060001, charset = "UTF-8")
	public String gameSignature;
}
