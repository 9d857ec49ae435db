package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.ticket.TicketStoreNetSrc;

/**
 * The signed-in user's own coupons. getMyTickets(1) asks for the usable ones, 2 for the overdue
 * and used ones; the callback gets 100 with the ArrayList of CouponNumber, 90030000 when nobody is
 * signed in or the session expired, 110/119 when it failed, on the main thread.
 */
public class TicketStoreMgr {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TicketStoreNetSrc source = new TicketStoreNetSrc();

	public TicketStoreMgr(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> callBack.onBack(code, 0, 0, code == 100 ? data.coupons : null)));
	}

	public void getMyTickets(int couponStatusType) {
		source.getMyTickets(couponStatusType);
	}
}
