/*
 * Sends an empty BaseReq and hands the response's gameNames to a TicketUnavailableGameListData,
 * storing them in its myAvailableGameList field.
 */
package com.prinorio.net.datasource.ticket;

import com.prinorio.beans.TicketUnavailableGameListData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetUnavailableGameListResp;

/**
 * Loads the names of the games in which the platform coupons can not be used.
 */
public class TicketUnavailableGameListNetSrc extends AbstractNetSource<TicketUnavailableGameListData, BaseReq, GetUnavailableGameListResp> {

	@Override
	protected TicketUnavailableGameListData parseResp(GetUnavailableGameListResp resp) {
		TicketUnavailableGameListData data = new TicketUnavailableGameListData();
		// The list passes through without a null check, so an answer with no names leaves the
		// field null rather than empty, unlike the coupon list in TicketStoreNetSrc.
		data.myAvailableGameList = resp.gameNames;
		return data;
	}

	@Override
	protected BaseReq getRequest() {
		return new BaseReq();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetUnavailableGameListResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/getunavailablegamelist";
	}
}
