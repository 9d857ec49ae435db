package com.prinorio.net.datasource.login;

import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.req.LoginReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.LoginResp;

/**
 * Signs in with a user name and password, or automatically with the stored session. The user
 * handed back keeps the password it was signed in with.
 */
public class LoginNetSource extends AbstractNetSource<LoginData, LoginReq, LoginResp> {

	private String userName;
	private String password;

	public void login(String userName, String password) {
		this.userName = userName;
		this.password = password;
		doRequest();
	}

	public void loginAuto() {
		login(null, null);
	}

	@Override
	protected LoginData parseResp(LoginResp resp) {
		LoginData data = new LoginData();
		data.user = resp.user;
		if (data.user != null) {
			data.user.password = password;
		}
		return data;
	}

	@Override
	protected LoginReq getRequest() {
		LoginReq req = new LoginReq();
		req.userName = userName;
		req.password = password;
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return LoginResp.class;
	}

	@Override
	public String getUrl() {
		return "http://api.example/login";
	}
}
