/*
 * Pairs the preordered games with the page they came on; page uses tag 10021000 as in the request,
 * so its index and size can be read back to build the next request.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.GameSubscribeItem;
import com.prinorio.net.beans.Page;

import java.util.ArrayList;

/**
 * One page of the user's preordered games.
 */
public class GetMyPreordainResp extends BaseResp {

	@TLVAttribute(tag = 10021302)
	public ArrayList<GameSubscribeItem> gameList;

	@TLVAttribute(tag = 10021000)
	public Page page;
}
