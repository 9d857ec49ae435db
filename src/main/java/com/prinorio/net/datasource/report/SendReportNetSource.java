/*
 * sendReport stores the picked reasons and the game code in the one shared request and calls
 * doRequest, so a new call overwrites the previous report. parseResp ignores the response and
 * returns an empty SendReportData.
 */
package com.prinorio.net.datasource.report;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.SendReportReq;
import com.prinorio.net.beans.resp.BaseResp;

import java.util.ArrayList;

/**
 * Reports a game for the reasons the user picked.
 */
public class SendReportNetSource extends AbstractNetSource<SendReportData, SendReportReq, BaseResp> {

	private final SendReportReq req = new SendReportReq();

	public void sendReport(ArrayList<SendReportData.ReportItem> items, String gameCode) {
		// The caller's list itself is stored, not a copy.
		req.items = items;
		req.gameCode = gameCode;
		doRequest();
	}

	@Override
	protected SendReportData parseResp(BaseResp resp) {
		return new SendReportData();
	}

	@Override
	protected SendReportReq getRequest() {
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BaseResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/sendreport";
	}
}
