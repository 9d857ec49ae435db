package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.net.datasource.login.LoginNetSource;

/**
 * Fetches the signed-in user again. onlyUpdateUserHeadImg takes over only the new head picture
 * into the current user; the callback then gets the code with the LoginData, on the main thread.
 */
public class GetUserDataManager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LoginNetSource source = new LoginNetSource();

	public GetUserDataManager(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> {
			UserBean cur = BaseApplication.getCurUser();
			if (code == 100 && data.user != null && cur != null) {
				cur.headImg = data.user.headImg;
			}
			callBack.onBack(code, 0, 0, data);
		}));
	}

	public void onlyUpdateUserHeadImg(String password) {
		UserBean cur = BaseApplication.getCurUser();
		source.login(cur == null ? null : cur.userName, password);
	}
}
