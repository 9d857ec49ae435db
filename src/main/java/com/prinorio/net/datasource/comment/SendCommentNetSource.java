/*
 * One AddGameCommentReq is kept and refilled by sendComment, which then calls doRequest;
 * getRequest returns that same object, so a second call overwrites the fields of the first.
 * parseResp reads nothing from the response and returns an empty AbstractNetData.
 */
package com.prinorio.net.datasource.comment;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.AddGameCommentReq;
import com.prinorio.net.beans.resp.BaseResp;

/**
 * Sends the signed-in user's comment on a game; the result carries only the server's code and message.
 */
public class SendCommentNetSource extends AbstractNetSource<AbstractNetData, AddGameCommentReq, BaseResp> {

	private final AddGameCommentReq req = new AddGameCommentReq();

	/**
	 * The mark is stored unchanged as a short; no range is checked here.
	 */
	public void sendComment(String gameCode, String content, short mark) {
		req.gameCode = gameCode;
		req.content = content;
		req.mark = mark;
		doRequest();
	}

	@Override
	protected AbstractNetData parseResp(BaseResp resp) {
		return new AbstractNetData();
	}

	@Override
	protected AddGameCommentReq getRequest() {
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BaseResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/addgamecomment";
	}
}
