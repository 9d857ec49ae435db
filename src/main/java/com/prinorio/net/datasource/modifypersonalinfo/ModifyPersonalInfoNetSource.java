/*
 * getRequest builds a fresh ModifyUserInfoReq from the public nickName field on each call, so the
 * field must be set before the request runs. parseResp reduces the response to its integer result.
 */
package com.prinorio.net.datasource.modifypersonalinfo;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.ModifyUserInfoReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.ModifyUserInfoResp;

/**
 * Sends the signed-in user's new nickname.
 */
public class ModifyPersonalInfoNetSource extends AbstractNetSource<ModifyPersonalInfoData, ModifyUserInfoReq, ModifyUserInfoResp> {

	public String nickName;

	@Override
	protected ModifyPersonalInfoData parseResp(ModifyUserInfoResp resp) {
		ModifyPersonalInfoData data = new ModifyPersonalInfoData();
		// A missing result counts as 0, so only a server answer of 1 reads as a change made.
		data.result = resp.result == null ? 0 : resp.result;
		return data;
	}

	@Override
	protected ModifyUserInfoReq getRequest() {
		ModifyUserInfoReq req = new ModifyUserInfoReq();
		req.nickName = nickName;
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return ModifyUserInfoResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/modifyuserinfo";
	}
}
