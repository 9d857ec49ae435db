/*
 * Sends an empty BaseReq and turns the response's main image address, action address and end time
 * into a StartImageInfo, where the end time becomes text.
 */
package com.prinorio.net.datasource.startimage;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetStartImageResp;

/**
 * Asks which splash picture to show.
 */
public class UpdateStartImageNet extends AbstractNetSource<StartImageInfo, BaseReq, GetStartImageResp> {

	@Override
	protected StartImageInfo parseResp(GetStartImageResp resp) {
		// All three values are passed unchanged; StartImageInfo does the only conversion.
		return new StartImageInfo(resp.mainImageDownloadUrl, resp.actionUrl, resp.endTime);
	}

	@Override
	protected BaseReq getRequest() {
		return new BaseReq();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetStartImageResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getstartimage";
	}
}
