/*
 * sendGameEvents puts the caller's list in the one shared request and calls doRequest; getRequest
 * returns that object, so a later call replaces the events of an earlier one. parseResp returns an
 * empty AbstractNetData without reading the response.
 */
package com.prinorio.net.datasource.statistics;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.AddGameEventsReq;
import com.prinorio.net.beans.resp.BaseResp;

import java.util.ArrayList;

/**
 * Sends collected game events to the statistics service.
 */
public class StatisticsNetSource extends AbstractNetSource<AbstractNetData, AddGameEventsReq, BaseResp> {

	private final AddGameEventsReq req = new AddGameEventsReq();

	public void sendGameEvents(ArrayList<StatisticsGameEvent> events) {
		// The list itself is stored, not a copy.
		req.events = events;
		doRequest();
	}

	@Override
	protected AbstractNetData parseResp(BaseResp resp) {
		return new AbstractNetData();
	}

	@Override
	protected AddGameEventsReq getRequest() {
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BaseResp.class;
	}

	@Override
	public String getUrl() {
		return "http://dts.example/addgameevents";
	}
}
