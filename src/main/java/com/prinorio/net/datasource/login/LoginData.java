package com.prinorio.net.datasource.login;

import com.prinorio.beans.UserBean;
import com.prinorio.net.AbstractNetData;

/**
 * The signed-in user, null when signing in failed.
 */
public class LoginData extends AbstractNetData {
	public UserBean user;
}
