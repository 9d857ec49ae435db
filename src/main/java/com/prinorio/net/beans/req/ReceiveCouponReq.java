/*
 * gameCode uses the shared game-code tag, so it can be taken straight from a GameCenterCoupon
 * group.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Claims the coupon couponCode of the game gameCode.
 */
public class ReceiveCouponReq extends BaseReq {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	/**
	 * couponCode is a Long, unlike most codes here, which are strings.
	 */
	@TLVAttribute(tag = 10021201)
	private Long couponCode;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public Long getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(Long couponCode) {
		this.couponCode = couponCode;
	}
}
