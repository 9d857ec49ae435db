/*
 * Claims one coupon for a game by sending a game code and a coupon code to a remote endpoint.
 * receivedTicket stores both values in fields and then calls doRequest, and getRequest copies
 * those fields into the request. parseResp wraps the response code, message and coupon in
 * CouponData, or returns an empty CouponData when the response is null.
 */
package com.prinorio.net.datasource.ticket;

import com.prinorio.beans.CouponData;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.ReceiveCouponReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.ReceiveCouponResp;

public class TicketReceivedNetSrc extends AbstractNetSource<AbstractNetData, ReceiveCouponReq, ReceiveCouponResp> {
	private static final String TAG = "TicketReceivedNetSrc";

	public TicketReceivedNetSrc() {
	}

	private final String GAME_CODE = "system";
	private long couponCode;
	private String gamecode;

	protected ReceiveCouponReq getRequest() {
		ReceiveCouponReq req = new ReceiveCouponReq();
		req.setGameCode(gamecode);
		req.setCouponCode(couponCode);
		return req;
	}

	protected Class<? extends BaseResp> getRespClass() {
		return ReceiveCouponResp.class;
	}

	@Override
	protected AbstractNetData parseResp(ReceiveCouponResp resp) {
		// The declared return type is AbstractNetData, so callers must cast to CouponData to read
		// the coupon.
		CouponData data = new CouponData();
		if (resp == null) {
			return data;
		}
		data.reponseCode = resp.getResponseCode();
		data.responseMsg = resp.getResponseMsg();
		data.coupon = resp.getCoupon();
		return data;
	}

	/**
	 * 领取优惠券
	 * 
	 * @param couponId
	 *            优惠券id
	 */
	public void receivedTicket(String gamecode , long couponId) {
		// Both fields are set before doRequest because getRequest reads them. Each call overwrites
		// the values from the previous one.
		couponCode = couponId;
		this.gamecode = gamecode;
		doRequest();
	}

	@Override
	public String getUrl() {
		return "http://api.example/receivecoupon";
	}
}
