package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.ticket.TicketUnavailableGameListNetSrc;

/**
 * The games in which the platform coupons can not be used: 100 with the
 * TicketUnavailableGameListData, or the failure code, on the main thread.
 */
public class TicketUnavailableGameListMgr {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TicketUnavailableGameListNetSrc source = new TicketUnavailableGameListNetSrc();

	public TicketUnavailableGameListMgr(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> callBack.onBack(code, 0, 0, data)));
	}

	public void getUnavailableGameList() {
		source.doRequest();
	}
}
