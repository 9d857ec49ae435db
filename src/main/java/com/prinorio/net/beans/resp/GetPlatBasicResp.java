package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * The platform's basic settings for this device: its terminal id and the account type to sign in
 * with.
 */
public class GetPlatBasicResp extends BaseResp {

	@TLVAttribute(tag = 10000020, charset = "UTF-8")
	public String terminalId;

	@TLVAttribute(tag = 10000021)
	public Integer accountType;
}
