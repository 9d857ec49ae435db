/*
 * getMyPreordainList fills the one shared request with the list type and a new Page, then calls
 * doRequest; getRequest returns that same object. parseResp passes the response's gameList on
 * unchanged, so it may be null.
 */
package com.prinorio.net.datasource.preordain;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.GetMyPreordainReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetMyPreordainResp;

/**
 * Loads a page (20 games) of the signed-in user's preordered games.
 */
public class PreordainNetSource extends AbstractNetSource<PreordainData, GetMyPreordainReq, GetMyPreordainResp> {

	public static final int PAGE_SIZE = 20;

	private final GetMyPreordainReq req = new GetMyPreordainReq();

	public void getMyPreordainList(int type, int pageIndex) {
		req.type = type;
		// A new Page on each call means no earlier index lingers; getMyPreordainList(1, 3) sends
		// type 1, pageIndex 3 and pageSize 20.
		req.page = new Page();
		req.page.setPageIndex(pageIndex);
		req.page.setPageSize(PAGE_SIZE);
		doRequest();
	}

	@Override
	protected PreordainData parseResp(GetMyPreordainResp resp) {
		PreordainData data = new PreordainData();
		data.result = resp.gameList;
		return data;
	}

	@Override
	protected GetMyPreordainReq getRequest() {
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetMyPreordainResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/getmypreordainlist";
	}
}
