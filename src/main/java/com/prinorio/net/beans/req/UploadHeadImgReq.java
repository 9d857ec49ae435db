package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * A new head picture (PNG) for the signed-in user.
 */
public class UploadHeadImgReq extends BaseReq {

	@TLVAttribute(tag = 10030011)
	public byte[] headImg;
}
