/*
 * Holds the fields every request shares, and each request class extends it to add its own tagged
 * fields.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.UserAgent;

/**
 * Base of every request: who asks and the signed-in session.
 */
public class BaseReq {

	@TLVAttribute(tag = 10000001)
	private UserAgent userAgent;

	/**
	 * Every subclass inherits tags 10000001 to 10000003, so no request may reuse them for its own
	 * fields.
	 */
	@TLVAttribute(tag = 10000002, charset = "UTF-8")
	private String sessionid;

	@TLVAttribute(tag = 10000003, charset = "UTF-8")
	private String usercode;

	public UserAgent getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(UserAgent userAgent) {
		this.userAgent = userAgent;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
}
