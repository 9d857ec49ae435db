/*
 * Holds a coupon the user already owns, decoded from TLV attributes by tag. It shares tags
 * 10021201 to 10021204 with Coupon for code, title and amounts, and adds type, instructions,
 * validity times and status under tags 10021230 to 10021234. The boxed fields may be null when the
 * reply omits a tag.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import java.io.Serializable;

/**
 * A coupon the user owns, amounts in fen. couponType 2 has no minimum spend; couponStatus 1
 * usable, 2 overdue, 3 in use, -1 invalid.
 */
public class CouponNumber implements Serializable {

	@TLVAttribute(tag = 10021201)
	private Long couponCode;

	@TLVAttribute(tag = 10021202, charset = "UTF-8")
	private String couponTitle;

	/**
	 * In fen, the same unit as Coupon.deductionAmount.
	 */
	@TLVAttribute(tag = 10021203)
	private Integer deductionAmount;

	@TLVAttribute(tag = 10021204)
	private Integer fullAmount;

	/**
	 * When the type is 2, fullAmount does not apply, because the coupon has no minimum spend.
	 */
	@TLVAttribute(tag = 10021230)
	private Integer couponType;

	@TLVAttribute(tag = 10021231, charset = "UTF-8")
	private String coupontInstructions;

	@TLVAttribute(tag = 10021232)
	private Long couponValidStartTime;

	@TLVAttribute(tag = 10021233)
	private Long couponValidEndTime;

	/**
	 * May be negative: -1 is invalid, next to 1, 2 and 3. Read it with equals or after unboxing,
	 * and check for null first.
	 */
	@TLVAttribute(tag = 10021234)
	private Integer couponStatus;

	public Long getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(Long couponCode) {
		this.couponCode = couponCode;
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

	public Integer getCouponType() {
		return couponType;
	}

	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
	}

	public String getCoupontInstructions() {
		return coupontInstructions;
	}

	public void setCoupontInstructions(String coupontInstructions) {
		this.coupontInstructions = coupontInstructions;
	}

	public Long getCouponValidStartTime() {
		return couponValidStartTime;
	}

	public void setCouponValidStartTime(Long couponValidStartTime) {
		this.couponValidStartTime = couponValidStartTime;
	}

	public Long getCouponValidEndTime() {
		return couponValidEndTime;
	}

	public void setCouponValidEndTime(Long couponValidEndTime) {
		this.couponValidEndTime = couponValidEndTime;
	}

	public Integer getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(Integer couponStatus) {
		this.couponStatus = couponStatus;
	}
}
