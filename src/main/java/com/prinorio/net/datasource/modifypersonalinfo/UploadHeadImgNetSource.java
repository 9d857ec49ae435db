/*
 * Both the target address and the image bytes are fixed in the constructor, so each upload needs a
 * new instance; getUrl returns the given address rather than a fixed one.
 */
package com.prinorio.net.datasource.modifypersonalinfo;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.UploadHeadImgReq;
import com.prinorio.net.beans.resp.BaseResp;

/**
 * Uploads the signed-in user's new head picture to the given address.
 */
public class UploadHeadImgNetSource extends AbstractNetSource<AbstractNetData, UploadHeadImgReq, BaseResp> {

	private final String url;
	private final byte[] png;

	public UploadHeadImgNetSource(String url, byte[] png) {
		this.url = url;
		this.png = png;
	}

	@Override
	protected AbstractNetData parseResp(BaseResp resp) {
		return new AbstractNetData();
	}

	@Override
	protected UploadHeadImgReq getRequest() {
		UploadHeadImgReq req = new UploadHeadImgReq();
		// The byte array goes into the request as the caller passed it; the response is not read.
		req.headImg = png;
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BaseResp.class;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
