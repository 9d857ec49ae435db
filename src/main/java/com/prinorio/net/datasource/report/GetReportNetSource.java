/*
 * Sends an empty BaseReq and puts the response's reasons list into GetReportData's resaonItems
 * field as is, with no null check, so an answer without reasons yields null.
 */
package com.prinorio.net.datasource.report;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetReportReasonResp;

/**
 * Loads the reasons a game can be reported for.
 */
public class GetReportNetSource extends AbstractNetSource<GetReportData, BaseReq, GetReportReasonResp> {

	@Override
	protected GetReportData parseResp(GetReportReasonResp resp) {
		GetReportData data = new GetReportData();
		data.resaonItems = resp.reasons;
		return data;
	}

	@Override
	protected BaseReq getRequest() {
		// A new request object is made for every call; it carries no parameters.
		return new BaseReq();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetReportReasonResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/getreportreasons";
	}
}
