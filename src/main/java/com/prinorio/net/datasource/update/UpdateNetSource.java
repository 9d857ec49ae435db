package com.prinorio.net.datasource.update;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetApkUpgradeResp;

/**
 * Asks whether a newer version of this client exists; the request's user agent carries the
 * version that runs.
 */
public class UpdateNetSource extends AbstractNetSource<UpdateData, BaseReq, GetApkUpgradeResp> {

	@Override
	protected UpdateData parseResp(GetApkUpgradeResp resp) {
		UpdateData data = new UpdateData();
		data.setUpgrade(resp.getApkUpgrade());
		return data;
	}

	@Override
	protected BaseReq getRequest() {
		return new BaseReq();
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetApkUpgradeResp.class;
	}

	@Override
	public String getUrl() {
		return "http://gis.example/getapkupgrade";
	}
}
