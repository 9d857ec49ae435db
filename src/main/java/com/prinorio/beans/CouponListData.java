package com.prinorio.beans;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.GameCenterCoupon;

import java.util.List;

/** One page of the coupon center: the coupons of one game, or the coupons grouped by game. */
public class CouponListData extends AbstractNetData {
	public List<Coupon> coupons;
	public List<GameCenterCoupon> gameCenterCouponList;
}
