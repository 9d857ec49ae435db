/*
 * Extends BaseResp with one list of gift beans under tag 10021011; the gift class lives in the app
 * bean package.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.beans.GameGiftBean;

import java.util.ArrayList;

/**
 * The gifts of one game.
 */
public class GetGameGiftResp extends BaseResp {

	@TLVAttribute(tag = 10021011)
	public ArrayList<GameGiftBean> gifts;
}
