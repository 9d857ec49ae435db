package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.update.UpdateNetSource;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.zeropone.R;

/**
 * The self-update check: 1 with the UpdateData, or 2 when the check failed, on the main thread.
 * When the tip is forced and no update is offered, the user is told this version is the latest.
 */
public class UpdateDataManager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UpdateNetSource source = new UpdateNetSource();
	private boolean forceShowTipOnLatest;

	public UpdateDataManager(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> {
			if (code == 100 && forceShowTipOnLatest && (data.upgrade == null || data.upgrade.upgradePolicy == 0)) {
				ToastUtils.showToast(R.string.already_latest_version);
			}
			callBack.onBack(code == 100 ? 1 : 2, 0, 0, code == 100 ? data : null);
		}));
	}

	public void checkUpdate(boolean forceShowTipOnLatest) {
		this.forceShowTipOnLatest = forceShowTipOnLatest;
		source.doRequest();
	}
}
