/*
 * Sends an empty BaseReq, made fresh on each call, and keeps two fields from the response: the
 * terminal id and the account type.
 */
package com.prinorio.net.datasource.platbasic;

import com.prinorio.net.AbstractNetData;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetPlatBasicResp;

/**
 * Loads the platform's basic settings for this device.
 */
public class PlatBasicNetSource extends AbstractNetSource<PlatBasicNetSource.PlatBasicData, BaseReq, GetPlatBasicResp> {

	public static class PlatBasicData extends AbstractNetData {
		public String terminalId;
		public Integer accountType;
	}

	@Override
	protected PlatBasicData parseResp(GetPlatBasicResp resp) {
		PlatBasicData data = new PlatBasicData();
		data.terminalId = resp.terminalId;
		// accountType stays an Integer, so a response without it leaves null here rather than 0;
		// callers must check for null before unboxing.
		data.accountType = resp.accountType;
		return data;
	}

	@Override
	protected BaseReq getRequest() {
		return new BaseReq();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetPlatBasicResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getplatbasic";
	}
}
