/*
 * Both entry points fill the one shared FeedbackReq and call doRequest. getFeedback is
 * sendFeedback with a null message, so loading and sending use the same kind of request. parseResp
 * copies the response's items into a FeedbackData.
 */
package com.prinorio.net.datasource.feedback;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.FeedbackReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.FeedbackResp;

import java.util.ArrayList;

/**
 * The user's feedback conversation about a game (null for the platform): getFeedback loads it,
 * sendFeedback adds a message and loads it again.
 */
public class FeedbackNetSource extends AbstractNetSource<FeedbackData, FeedbackReq, FeedbackResp> {

	private final FeedbackReq req = new FeedbackReq();

	public void getFeedback(String gameCode) {
		sendFeedback(gameCode, null);
	}

	public void sendFeedback(String gameCode, String msgContent) {
		req.gameCode = gameCode;
		req.msgContent = msgContent;
		doRequest();
	}

	@Override
	protected FeedbackData parseResp(FeedbackResp resp) {
		FeedbackData data = new FeedbackData();
		// A missing list becomes an empty ArrayList, so callers can iterate items without a null
		// check even when the conversation has no messages.
		data.items = resp.items == null ? new ArrayList<FeedbackData.FeedbackItem>() : resp.items;
		return data;
	}

	@Override
	protected FeedbackReq getRequest() {
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return FeedbackResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/feedback";
	}
}
