/*
 * Groups one game's code, name and small icon with that game's coupons; GetCouponResp carries a
 * list of these when the coupon center is grouped by game.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.util.ArrayList;

/**
 * The coupons of one game in the coupon center; gameCode "system" is the platform group.
 */
public class GameCenterCoupon {

	/**
	 * Uses the same tag as gameCode in the other game beans and requests, so a code read here can
	 * be sent back unchanged, for example in ReceiveCouponReq.
	 */
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	@TLVAttribute(tag = 10011101, charset = "UTF-8")
	private String gameName;

	@TLVAttribute(tag = 10011105, charset = "UTF-8")
	private String gameIconSmall;

	@TLVAttribute(tag = 10021220)
	private ArrayList<Coupon> couponList;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIconSmall() {
		return gameIconSmall;
	}

	public void setGameIconSmall(String gameIconSmall) {
		this.gameIconSmall = gameIconSmall;
	}

	public ArrayList<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<Coupon> couponList) {
		this.couponList = couponList;
	}
}
