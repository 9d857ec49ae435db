package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.gamedetail.GameGiftNetSource;

/**
 * The gifts of the detail page's game: 1 with the list of GameGiftBean (empty when there are
 * none), 2 when the request failed, on the main thread. After setNullListener nothing is answered.
 */
public class GameDetailPagerManager {

	private DataManagerCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GameGiftNetSource giftSource = new GameGiftNetSource();

	public GameDetailPagerManager(DataManagerCallBack callBack, String gameCode) {
		this.callBack = callBack;
		giftSource.gameCode = gameCode;
		giftSource.setListener((code, data) -> handler.post(() -> {
			if (this.callBack != null) {
				this.callBack.onBack(code == 100 ? 1 : 2, 0, 0, code == 100 ? data.gifts : null);
			}
		}));
	}

	public void doGiftRequest() {
		giftSource.doRequest();
	}

	public void setNullListener() {
		callBack = null;
	}
}
