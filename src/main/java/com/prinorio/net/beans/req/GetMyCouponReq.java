package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Asks for the signed-in user's coupons: couponStatusType 1 the usable ones, 2 the others.
 */
public class GetMyCouponReq extends BaseReq {

	@TLVAttribute(tag = 10021235)
	public Integer couponStatusType;
}
