/*
 * Both coupon lists sit side by side under their own tags, so a reader has to check which one is
 * set; page reports the index, size and total for either shape.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Coupon;
import com.prinorio.net.beans.GameCenterCoupon;
import com.prinorio.net.beans.Page;
import java.util.ArrayList;

/**
 * One page of the coupon center: the coupons of one game, or the coupons grouped by game.
 */
public class GetCouponResp extends BaseResp {

	@TLVAttribute(tag = 10021000)
	private Page page;

	/**
	 * Tag 10021221 differs from the 10021220 that GameCenterCoupon uses for its own list, so the
	 * two coupon lists never share a tag.
	 */
	@TLVAttribute(tag = 10021221)
	private ArrayList<Coupon> couponList;

	@TLVAttribute(tag = 10021222)
	private ArrayList<GameCenterCoupon> gameCenterCouponList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<Coupon> couponList) {
		this.couponList = couponList;
	}

	public ArrayList<GameCenterCoupon> getGameCenterCouponList() {
		return gameCenterCouponList;
	}

	public void setGameCenterCouponList(ArrayList<GameCenterCoupon> gameCenterCouponList) {
		this.gameCenterCouponList = gameCenterCouponList;
	}
}
