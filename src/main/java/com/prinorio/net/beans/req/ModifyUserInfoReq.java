/*
 * Carries only the new nickname on top of BaseReq; ModifyUserInfoResp reports whether it was
 * accepted.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Changes the signed-in user's nickname.
 */
public class ModifyUserInfoReq extends BaseReq {

	@TLVAttribute(tag = 10030003, charset = "UTF-8")
	public String nickName;
}
