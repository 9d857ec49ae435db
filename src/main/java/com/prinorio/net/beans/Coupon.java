/*
 * Holds one coupon decoded from the server's TLV reply: each field is filled from the attribute
 * whose tag it carries. Tags 10021201 to 10021204 are the same ones CouponNumber uses for code,
 * title and the two amounts, and gameCode shares tag 10011100 with Game. All numeric fields are
 * boxed, so any of them may be null.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.io.Serializable;

/**
 * A coupon offered in the coupon center, amounts in fen. receiveType 1 can be claimed, 2 claimed,
 * 3 none left; gameCode "system" is usable in every game.
 */
public class Coupon implements Serializable {

	/**
	 * Same tag as CouponNumber.couponCode, so one coupon code carries across both beans.
	 */
	@TLVAttribute(tag = 10021201)
	private Long couponCode;

	/**
	 * Same tag as Game.gameCode; the value "system" marks a coupon valid in every game.
	 */
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	@TLVAttribute(tag = 10021202, charset = "UTF-8")
	private String couponTitle;

	/**
	 * In fen, so 500 is 5 yuan; fullAmount below uses the same unit.
	 */
	@TLVAttribute(tag = 10021203)
	private Integer deductionAmount;

	@TLVAttribute(tag = 10021204)
	private Integer fullAmount;

	/**
	 * couponQuotaNum and couponRemainNum are separate counts from the server; this class does not
	 * relate them.
	 */
	@TLVAttribute(tag = 10021205)
	private Integer couponQuotaNum;

	@TLVAttribute(tag = 10021206)
	private Integer couponRemainNum;

	@TLVAttribute(tag = 10021207)
	private Integer userChanceNum;

	/**
	 * Only 1 means the coupon can still be claimed. Compare with equals or after unboxing, because
	 * == between two Integer objects compares references.
	 */
	@TLVAttribute(tag = 10021208)
	private Integer receiveType;

	/**
	 * The two display times are kept as raw Long values with no conversion here.
	 */
	@TLVAttribute(tag = 10021209)
	private Long couponShowStartTime;

	@TLVAttribute(tag = 10021210)
	private Long couponShowEndTime;

	public Long getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(Long couponCode) {
		this.couponCode = couponCode;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public Integer getDeductionAmount() {
		return deductionAmount;
	}

	public void setDeductionAmount(Integer deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	public Integer getFullAmount() {
		return fullAmount;
	}

	public void setFullAmount(Integer fullAmount) {
		this.fullAmount = fullAmount;
	}

	public Integer getCouponQuotaNum() {
		return couponQuotaNum;
	}

	public void setCouponQuotaNum(Integer couponQuotaNum) {
		this.couponQuotaNum = couponQuotaNum;
	}

	public Integer getCouponRemainNum() {
		return couponRemainNum;
	}

	public void setCouponRemainNum(Integer couponRemainNum) {
		this.couponRemainNum = couponRemainNum;
	}

	public Integer getUserChanceNum() {
		return userChanceNum;
	}

	public void setUserChanceNum(Integer userChanceNum) {
		this.userChanceNum = userChanceNum;
	}

	public Integer getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(Integer receiveType) {
		this.receiveType = receiveType;
	}

	public Long getCouponShowStartTime() {
		return couponShowStartTime;
	}

	public void setCouponShowStartTime(Long couponShowStartTime) {
		this.couponShowStartTime = couponShowStartTime;
	}

	public Long getCouponShowEndTime() {
		return couponShowEndTime;
	}

	public void setCouponShowEndTime(Long couponShowEndTime) {
		this.couponShowEndTime = couponShowEndTime;
	}

	@Override
	public String toString() {
		// Prints only the code, game, receive type and the two counts, leaving out the title,
		// amounts and times.
		return "Coupon{couponCode=" + couponCode + ", gameCode='" + gameCode + "', receiveType=" + receiveType
				+ ", couponQuotaNum=" + couponQuotaNum + ", couponRemainNum=" + couponRemainNum + '}';
	}
}
