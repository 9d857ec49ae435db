/*
 * Holds the status every response shares; each response class extends it, so the code and message
 * come back with every payload.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Base of every response: the server's code (200 ok, 90030000/90030007 session expired) and message.
 */
public class BaseResp {

	/**
	 * responseCode is boxed, so comparing it with == 200 unboxes it and throws if it was never
	 * set.
	 */
	@TLVAttribute(tag = 10000101)
	private Integer responseCode;

	@TLVAttribute(tag = 10000102, charset = "UTF-8")
	private String responseMsg;

	public Integer getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
}
