package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.GameDetail;

/**
 * The detail of the game asked for; absent when the server has no such game.
 */
public class GetGameDetailResp extends BaseResp {

	@TLVAttribute(tag = 10021010)
	public GameDetail gameDetail;
}
