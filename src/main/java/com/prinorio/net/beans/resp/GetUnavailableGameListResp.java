package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.util.ArrayList;

/**
 * The names of the games in which the platform coupons can not be used.
 */
public class GetUnavailableGameListResp extends BaseResp {

	@TLVAttribute(tag = 10021240, charset = "UTF-8")
	public ArrayList<String> gameNames;
}
