package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.preordain.PreordainNetSource;

/**
 * The signed-in user's preordered games, 20 a page: the callback gets 100 with the PreordainData,
 * 110/119 when the request failed or 90030000 for an expired session, on the main thread.
 */
public class MyPreorderMgr {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PreordainNetSource source = new PreordainNetSource();

	public MyPreorderMgr(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> callBack.onBack(code, 0, 0, data)));
	}

	public void getMyPreordainList(int type, int pageIndex) {
		source.getMyPreordainList(type, pageIndex);
	}
}
