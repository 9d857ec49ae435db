package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.ticket.TicketReceivedNetSrc;

/**
 * Claims a coupon. The callback gets the net source's code on the main thread: 100 with the
 * CouponData (the server's code in reponseCode), 90030000 for an expired session, 110/119 failed.
 */
public class TicketReceivedMgr {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TicketReceivedNetSrc source = new TicketReceivedNetSrc();

	public TicketReceivedMgr(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> callBack.onBack(code, 0, 0, data)));
	}

	public void doReceivedTicket(String gameCode, long couponCode) {
		source.receivedTicket(gameCode, couponCode);
	}
}
