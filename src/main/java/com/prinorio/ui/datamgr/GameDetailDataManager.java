package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.net.datasource.gamedetail.GameDetailNetSource;
import com.prinorio.net.datasource.gamedetail.RelativeGamesNetSource;

import java.util.ArrayList;

/**
 * The detail page's data. doRelativeRequest answers 602 with the related games, or 603 when there
 * are none or they failed. doGetGameDetail answers 600 with the GameBean (null when the server has
 * no such game), or 601 when the request failed. Answers reach the callback on the main thread.
 */
public class GameDetailDataManager {

	private final DataManagerCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final RelativeGamesNetSource relativeSource = new RelativeGamesNetSource();
	private final GameDetailNetSource detailSource = new GameDetailNetSource();

	public GameDetailDataManager(DataManagerCallBack callBack, String gameCode, String pkgName) {
		this.callBack = callBack;
		updateGamecodeAndPkgName(gameCode, pkgName);
		relativeSource.setListener((code, data) -> {
			ArrayList<GameBean> games = new ArrayList<GameBean>();
			if (code == 100) {
				for (GameListItemBean item : data.items) {
					if (item.game != null) {
						games.add(item.game);
					}
				}
			}
			back(games.isEmpty() ? 603 : 602, games.isEmpty() ? null : games);
		});
		detailSource.setListener((code, data) -> back(code == 100 ? 600 : 601, code == 100 ? data.game : null));
	}

	public void updateGamecodeAndPkgName(String gameCode, String pkgName) {
		relativeSource.gameCode = detailSource.gameCode = gameCode;
		relativeSource.gamePkgName = detailSource.gamePkgName = pkgName;
	}

	public void doRelativeRequest() {
		relativeSource.doRequest();
	}

	public void doGetGameDetail() {
		detailSource.doRequest();
	}

	private void back(int code, Object data) {
		handler.post(() -> callBack.onBack(code, 0, 0, data));
	}
}
