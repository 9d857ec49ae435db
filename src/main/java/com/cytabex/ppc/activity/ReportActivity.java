/*
 * Lets the user report a game by picking one reason from a list supplied by ReportDataManager and,
 * for reason 1, typing a message. onCreate wires the list and the submit button, then requests the
 * reasons and shows a waiting dialog. Results arrive in onBack, which binds the reasons, shows the
 * send result or toasts an error, and closes the waiting dialog every time. Submitting needs a
 * login; a logged-out user gets a dialog whose positive button starts the login flow.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinorio.net.datasource.report.GetReportData;
import com.prinorio.net.datasource.report.SendReportData;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.ReportMutipleAdapter;
import com.prinorio.ui.adapter.ReportSingleAdapter;
import com.prinorio.ui.datamgr.ReportDataManager;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.util.DialogUtils;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends ActionBarActivity {

	public static final String LOGIN_DIALOG = "login_dialog";
	private static final String WAITING_DIALOG = "waiting_dialog";

	private ReportDataManager reportDataManager = null;
	private ListView report_type_lv;
	private LinearLayout report_reason_ll;
	private TextView report_submit_btn;
	private EditText game_report_et;
	/**
	 * Read from the report_gamecode key of the bundle extra; it stays null when that bundle is
	 * absent and is passed to sendReport unchanged.
	 */
	private String gamecode;
	private ReportSingleAdapter reasonSingleAdapter;
	private ReportMutipleAdapter reasonMutipleAdapter;

	/**
	 * 提交的时候 会用到这个stepid
	 */
	private List<Integer> stebIdList;
	private GetReportData getData = null;
	private SendReportData sendData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		setTitle(R.string.game_report);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			gamecode = bundle.getString("report_gamecode");
		}
		report_type_lv = findViewById(R.id.report_type_lv);
		report_reason_ll = findViewById(R.id.report_reason_ll);
		report_submit_btn = findViewById(R.id.report_submit_btn);
		game_report_et = findViewById(R.id.game_report_et);

		reasonSingleAdapter = new ReportSingleAdapter();

		report_type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The reason comes from the list's checked position rather than the position
				// argument. getData is already set here, because the list gets its adapter only
				// after the reasons arrive.
				int stepId = getData.resaonItems.get(report_type_lv
						.getCheckedItemPosition()).reasonId;
				// A new one-element list on each tap means only the latest choice is submitted.
				stebIdList = new ArrayList<Integer>();
				stebIdList.add(stepId);
				// A reasonId of -1 greys out and disables submit; any other id enables it.
				if (stepId != -1) {
					report_submit_btn
							.setBackgroundResource(R.color.btn_background_red);
					report_submit_btn.setTextColor(getResources().getColor(
							R.color.white));
					report_submit_btn.setEnabled(true);
				} else {
					report_submit_btn
							.setBackgroundResource(R.color.btn_background_gray);
					report_submit_btn.setTextColor(getResources().getColor(
							R.color.text_color_99));
					report_submit_btn.setEnabled(false);
				}
				if (stepId == 1) {// 1为其他
					report_reason_ll.setVisibility(View.VISIBLE);
				} else {
					report_reason_ll.setVisibility(View.GONE);
				}

				reasonSingleAdapter.setSelectId(stepId);
				reasonSingleAdapter.notifyDataSetChanged();

			}

		});

		report_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MainApplication.isLogin()) {
					TextJDialog dlg = TextJDialog
							.newInstance(
									getString(R.string.tip),
									getString(R.string.toast_report_logout),
									getString(R.string.login_login_btn),
									getString(R.string.cancel), true);
					showDialog(dlg, LOGIN_DIALOG);
					return;
				}
				ArrayList<SendReportData.ReportItem> sendItems = new ArrayList<SendReportData.ReportItem>();
				// No reason chosen yet means nothing is sent; the login check runs first, so a
				// logged-out user sees the login dialog even with nothing chosen.
				if (stebIdList == null) {
					return;
				}
				for (int i = 0; i < stebIdList.size(); i++) {
					SendReportData.ReportItem item = new SendReportData.ReportItem();
					item.reasonId = stebIdList.get(i);
					// Only reason 1 carries the trimmed text from the input box; every other
					// reason sends an empty message.
					if (stebIdList.get(i) == 1) {
						item.reportMsg = game_report_et.getText().toString()
								.trim();
					} else {
						item.reportMsg = "";
					}
					sendItems.add(item);
				}
				reportDataManager.sendReport(sendItems, gamecode);
				showWaitingDialog();
			}
		});

		// The manager is created after the listeners but before any tap can happen, so the submit
		// handler always finds it set.
		reportDataManager = new ReportDataManager(this);
		reportDataManager.getReports();
		showWaitingDialog();
	}

	@Override
	public void doPositiveClick(String dialogTag, Object data) {
		if (LOGIN_DIALOG.equals(dialogTag)) {
			UIUtils.doLogin(this, 0);
		}
	}

	@Override
	public void doNegativeClick(String dialogTag) {
		super.doNegativeClick(dialogTag);
	}

	private void showWaitingDialog() {
		showDialog(DialogUtils
				.createWaitingDialog(getString(R.string.dlg_waiting_tv)), WAITING_DIALOG);
	}

	@Override
	public void onBack(int flag, int arg1, int arg2, Object data) {
		switch (flag) {
		// Flag 1 delivers the reason list; setting the adapter here is what makes the rows appear
		// and become tappable.
		case 1:
			getData = (GetReportData) data;
			reasonSingleAdapter.setContext(this);
			reasonSingleAdapter.setDatas(getData.resaonItems);
			report_type_lv.setAdapter(reasonSingleAdapter);
			report_type_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			break;
		case 2:
			onFailed();
			break;
		// Flag 3 is the send result; its message is toasted whatever its code is.
		case 3:
			sendData = (SendReportData) data;
			ToastUtils.showToast(sendData.responseMsg);
			if (sendData.reponseCode == 200) {// 成功才关闭这一页
				finish();
			}
			break;
		case 4:
			onFailed();
			break;
		}
		// Runs for every flag, including ones the switch does not handle, so the waiting dialog
		// from either request is closed.
		dismissDialog(WAITING_DIALOG);
	}

	private void onFailed() {
		ToastUtils.showErrorToast(R.string.toast_net_error);
	}

	@Override
	protected void onDestroy() {
		dismissDialog(WAITING_DIALOG);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The waiting dialog is also dropped on pause, even while a request is still running; that
		// request's result is still handled in onBack.
		dismissDialog(WAITING_DIALOG);
		super.onPause();
	}

	@Override
	public String getActivityName() {
		return "ReportActivity";
	}

}
