package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Page;

/**
 * Asks for one page of the signed-in user's preordered games of the given type.
 */
public class GetMyPreordainReq extends BaseReq {

	@TLVAttribute(tag = 10021300)
	public Integer type;

	@TLVAttribute(tag = 10021000)
	public Page page;
}
