/*
 * getMyTickets records the status type and calls doRequest; getRequest builds a fresh
 * GetMyCouponReq from that recorded value each time it runs, so the latest type is the one sent.
 * parseResp moves the response's coupon list into a TicketStoreData.
 */
package com.prinorio.net.datasource.ticket;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.CouponNumber;
import com.prinorio.net.beans.req.GetMyCouponReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetMyCouponResp;

import java.util.ArrayList;

/**
 * Loads the signed-in user's own coupons, the usable ones (type 1) or the overdue and used ones (2).
 */
public class TicketStoreNetSrc extends AbstractNetSource<TicketStoreNetSrc.TicketStoreData, GetMyCouponReq, GetMyCouponResp> {

	public static class TicketStoreData extends AbstractNetData {
		public ArrayList<CouponNumber> coupons;
	}

	/**
	 * Starts at 0 until getMyTickets sets it; 1 and 2 are the values the class comment names.
	 */
	private int couponStatusType;

	@Override
	protected TicketStoreData parseResp(GetMyCouponResp resp) {
		TicketStoreData data = new TicketStoreData();
		// A null coupon list becomes an empty one, so a user without coupons gets an empty list.
		data.coupons = resp.couponList == null ? new ArrayList<CouponNumber>() : resp.couponList;
		return data;
	}

	@Override
	protected GetMyCouponReq getRequest() {
		GetMyCouponReq req = new GetMyCouponReq();
		req.couponStatusType = couponStatusType;
		return req;
	}

	public void getMyTickets(int couponStatusType) {
		this.couponStatusType = couponStatusType;
		doRequest();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetMyCouponResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/getmycoupons";
	}
}
