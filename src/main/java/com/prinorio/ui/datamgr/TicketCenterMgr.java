package com.prinorio.ui.datamgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.beans.Coupon;
import com.prinorio.net.datasource.ticket.GetTicketCenterListNetSrc;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon center list, page by page, on the main thread. With couponShowType 2 (the coupons of
 * one game) a reply is -1 with the List of Coupon. Otherwise it is -2 with the List of
 * GameCenterCoupon, or -3 when the first page is empty. A failed request gives 403, an expired
 * session 90030000.
 */
public class TicketCenterMgr {

	private final DataManagerCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GetTicketCenterListNetSrc source = new GetTicketCenterListNetSrc();
	private boolean firstPage;

	public TicketCenterMgr(Context context, String gameCode, DataManagerCallBack callBack) {
		this(context, gameCode, 1, callBack);
	}

	public TicketCenterMgr(Context context, String gameCode, int couponShowType, DataManagerCallBack callBack) {
		source.setGameCode(gameCode);
		source.setCouponShowType(couponShowType);
		this.callBack = callBack;
		source.setListener((code, data) -> {
			if (code == 100 && couponShowType == 2) {
				back(-1, data.coupons == null ? new ArrayList<Coupon>() : data.coupons);
			} else if (code == 100) {
				List<?> groups = data.gameCenterCouponList == null ? new ArrayList<Object>() : data.gameCenterCouponList;
				back(groups.isEmpty() && firstPage ? -3 : -2, groups);
			} else {
				back(code == 90030000 ? code : 403, null);
			}
		});
	}

	private void back(int reason, Object list) {
		handler.post(() -> callBack.onBack(reason, 0, 0, list));
	}

	public void request() {
		firstPage = true;
		source.request();
	}

	public void requestMore() {
		firstPage = false;
		source.requestMore();
	}

	public boolean hasMore() {
		return source.hasMoreNext();
	}
}
