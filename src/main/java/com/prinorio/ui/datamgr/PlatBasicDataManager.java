package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prinorio.net.datasource.platbasic.PlatBasicNetSource;
import com.prinorio.util.DataStoreUtils;

/**
 * Fetches the platform's basic settings at start and keeps them: the terminal id that later
 * requests carry and the account type. The callback gets the net source's code (100 with the data,
 * 110/119 failed) on the main thread.
 */
public class PlatBasicDataManager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PlatBasicNetSource source = new PlatBasicNetSource();

	public PlatBasicDataManager(DataManagerCallBack callBack) {
		source.setListener((code, data) -> {
			if (code == 100 && !TextUtils.isEmpty(data.terminalId)) {
				DataStoreUtils.saveLocalInfo("terminal_Id", data.terminalId);
			}
			if (code == 100 && data.accountType != null) {
				DataStoreUtils.saveLocalInfo("account_type", String.valueOf(data.accountType));
			}
			handler.post(() -> callBack.onBack(code, 0, 0, code == 100 ? data : null));
		});
	}

	public void getBasicInfo() {
		source.doRequest();
	}
}
