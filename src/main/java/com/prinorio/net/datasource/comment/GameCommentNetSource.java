/*
 * Loads comments through AbstractNetSource: getRequest builds a GameCodeReq from the gameCode
 * field, the response is read as GetGameCommentResp, and parseResp turns it into CommentData.
 */
package com.prinorio.net.datasource.comment;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.GameComment;
import com.prinorio.net.beans.req.GameCodeReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameCommentResp;

import java.util.ArrayList;

/**
 * Loads the comments on one game.
 */
public class GameCommentNetSource extends AbstractNetSource<GameCommentNetSource.CommentData, GameCodeReq, GetGameCommentResp> {

	public static class CommentData extends AbstractNetData {
		public ArrayList<GameComment> comments;
	}

	public String gameCode;

	@Override
	protected CommentData parseResp(GetGameCommentResp resp) {
		CommentData data = new CommentData();
		// A missing comments list becomes an empty one, so readers of CommentData never get null.
		data.comments = resp.comments == null ? new ArrayList<GameComment>() : resp.comments;
		return data;
	}

	@Override
	protected GameCodeReq getRequest() {
		// Reads gameCode at call time, so it must be set first; the package name stays null.
		return new GameCodeReq(gameCode, null);
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameCommentResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getgamecomments";
	}
}
