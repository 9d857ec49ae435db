package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Signs in with a user name and password, or without them by the session the request carries.
 */
public class LoginReq extends BaseReq {

	@TLVAttribute(tag = 10030002, charset = "UTF-8")
	public String userName;

	@TLVAttribute(tag = 10030009, charset = "UTF-8")
	public String password;
}
