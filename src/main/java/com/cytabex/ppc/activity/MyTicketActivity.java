/*
 * Lists the signed-in user's coupons in two tabs. Each tab change clears the list and asks
 * TicketStoreMgr for kind 1 (usable tab) or 2 (any other tab). storeMgr is built with this screen,
 * and onBack takes the answer: code 100 fills the adapter, 90030000 sends the user to log in, and
 * anything else shows a network error toast.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.prinorio.net.beans.CouponNumber;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.TicketUsableOverdueAdapter;
import com.prinorio.ui.datamgr.TicketStoreMgr;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/** The signed-in user's coupons: the usable ones, or the overdue and used ones. */
public class MyTicketActivity extends ActionBarActivity {
	private TicketUsableOverdueAdapter adapter;
	private TicketStoreMgr storeMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr_tickets);
		setTitle(R.string.ticket_center_mine);
		ListView lv = findViewById(R.id.ticket_lv);
		lv.setEmptyView(findViewById(R.id.empty_text));
		adapter = new TicketUsableOverdueAdapter(this, 1);
		lv.setAdapter(adapter);
		storeMgr = new TicketStoreMgr(this);
		RadioGroup tabs = findViewById(R.id.ticket_tabs);
		tabs.setOnCheckedChangeListener((group, checkedId) -> load(checkedId));
		// Loads the tab that is checked at start; with none checked the id is -1, which falls to
		// kind 2.
		load(tabs.getCheckedRadioButtonId());
	}

	private void load(int tabId) {
		// Cleared first so the previous tab's coupons are not shown while the new list is
		// requested.
		adapter.setData(new ArrayList<CouponNumber>());
		storeMgr.getMyTickets(tabId == R.id.usable_tab ? 1 : 2);
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
		if (code == 100) {
			adapter.setData((ArrayList<CouponNumber>) data);
		} else if (code == 90030000) {
			UIUtils.doLogin(this, 0);
		} else {
			ToastUtils.showToast(R.string.toast_net_error);
		}
	}

	@Override
	public String getActivityName() {
		return "MyTicketActivity";
	}
}
