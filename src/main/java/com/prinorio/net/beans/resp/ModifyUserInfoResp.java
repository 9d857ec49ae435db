package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * result 1 when the user's information was changed, 0 when it was refused.
 */
public class ModifyUserInfoResp extends BaseResp {

	@TLVAttribute(tag = 10030010)
	public Integer result;
}
