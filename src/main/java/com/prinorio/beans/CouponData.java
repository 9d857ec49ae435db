package com.prinorio.beans;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.Coupon;

/** Result of claiming a coupon: the coupon with its new counts. */
public class CouponData extends AbstractNetData {
	public Coupon coupon;
}
