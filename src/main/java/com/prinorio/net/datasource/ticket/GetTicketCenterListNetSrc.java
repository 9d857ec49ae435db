/*
 * Fetches a paged coupon list from a remote endpoint and turns each response into CouponListData.
 * getRequest builds the request from the saved session, the game code, the show type and the page
 * position kept in pageBean. parseResp stores the returned page back into pageBean, so the next
 * request continues from it. request() resets pageBean before fetching, requestMore() continues
 * from the stored page, and hasMoreNext asks pageBean whether another page exists.
 */
package com.prinorio.net.datasource.ticket;

import com.prinorio.beans.CouponListData;
import com.prinorio.beans.PageBean;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.GetCouponReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetCouponResp;
import com.prinorio.util.AccountSPManager;

public class GetTicketCenterListNetSrc extends AbstractNetSource<CouponListData, GetCouponReq, GetCouponResp> {
	private final String GAME_CODE = "system";
	/**
	 * Sent as 1 unless setCouponShowType changes it before a request.
	 */
	private int couponShowType = 1;
	private String gameCode;

	public GetTicketCenterListNetSrc() {
	}

	private PageBean pageBean = new PageBean();

	protected GetCouponReq getRequest() {
		GetCouponReq req = new GetCouponReq();
		req.setSessionid(AccountSPManager.getSession());
		req.setGameCode(gameCode);
		req.setCouponShowType(couponShowType);
		Page netPage = PageBean.convertToNetPage(pageBean);
		// The converted index is raised by one, so the request asks for the page after the one
		// last stored. For example, a stored index of 2 sends 3.
		netPage.setPageIndex(netPage.getPageIndex().intValue() + 1);
		req.setPage(netPage);
		return req;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public int getCouponShowType() {
		return couponShowType;
	}

	public void setCouponShowType(int couponShowType) {
		this.couponShowType = couponShowType;
	}

	protected Class<? extends BaseResp> getRespClass() {
		return GetCouponResp.class;
	}

	@Override
	protected CouponListData parseResp(GetCouponResp resp) {
		CouponListData data = new CouponListData();
		// A null response gives an empty result and leaves pageBean unchanged, so the next
		// requestMore asks for the same page again.
		if (resp == null) {
			return data;
		}
		pageBean.setPage(resp.getPage());
		data.coupons = resp.getCouponList();
		data.gameCenterCouponList = resp.getGameCenterCouponList();
		data.reponseCode = resp.getResponseCode();
		data.responseMsg = resp.getResponseMsg();

		return data;
	}

	public boolean hasMoreNext() {
		return pageBean.hasNext();
	}

	public void request() {
		// The reset comes first so that a fresh load starts from the first page instead of
		// continuing the previous paging.
		pageBean.reset();
		doRequest();
	}

	public void requestMore() {
		doRequest();
	}

	@Override
	public String getUrl() {
		return "http://api.example/getcouponlist";
	}

}
