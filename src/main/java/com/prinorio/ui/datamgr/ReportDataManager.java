package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.net.datasource.report.GetReportNetSource;
import com.prinorio.net.datasource.report.SendReportData;
import com.prinorio.net.datasource.report.SendReportNetSource;

import java.util.ArrayList;

/**
 * Reporting a game, on the main thread: getReports answers 1 with the GetReportData or 2 when it
 * failed; sendReport answers 3 with the SendReportData (whatever the server's code) or 4.
 */
public class ReportDataManager {

	private final DataManagerCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GetReportNetSource reasonSource = new GetReportNetSource();
	private final SendReportNetSource sendSource = new SendReportNetSource();

	public ReportDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		reasonSource.setListener((code, data) -> back(code == 100 ? 1 : 2, data));
		sendSource.setListener((code, data) -> back(code == 100 ? 3 : 4, data));
	}

	public void getReports() {
		reasonSource.doRequest();
	}

	public void sendReport(ArrayList<SendReportData.ReportItem> items, String gameCode) {
		sendSource.sendReport(items, gameCode);
	}

	private void back(int flag, Object data) {
		handler.post(() -> callBack.onBack(flag, 0, 0, data));
	}
}
