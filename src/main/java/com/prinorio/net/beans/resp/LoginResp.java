package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.beans.UserBean;

/**
 * The signed-in user, absent when signing in failed.
 */
public class LoginResp extends BaseResp {

	@TLVAttribute(tag = 10030000)
	public UserBean user;
}
