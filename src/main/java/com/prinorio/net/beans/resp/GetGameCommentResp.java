package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.GameComment;

import java.util.ArrayList;

/**
 * The comments on one game, the latest first.
 */
public class GetGameCommentResp extends BaseResp {

	@TLVAttribute(tag = 10090010)
	public ArrayList<GameComment> comments;
}
