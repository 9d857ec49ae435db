/*
 * Extends BaseResp with one Coupon under tag 10021223, distinct from the coupon list tags, holding
 * the coupon as it stands after the claim.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Coupon;

/**
 * The claimed coupon with its new counts.
 */
public class ReceiveCouponResp extends BaseResp {

	@TLVAttribute(tag = 10021223)
	private Coupon coupon;

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
}
