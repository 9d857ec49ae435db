/*
 * Base class for game-detail screens. It keeps the screen on, hides the title bar, records itself
 * as MainApplication.curActivityContext on create and resume, and finishes when the FINISH_ACTION
 * broadcast arrives. It also carries the current user across state restore and offers tag-based
 * helpers for dialog fragments. setContentView keeps the root view, so subclasses can get it from
 * getActivityView.
 */
package com.cytabex.ppc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.threads.PriorityRunnable;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.JLog;
import com.cytabex.ppc.MainApplication;

public abstract class GameDetailRootActivity extends AppCompatActivity implements DataManagerCallBack {
	private static final boolean DEVELOPER_MODE = false;

	private View acitivtyView;

	private void changeStatusBarColor() {
		getWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MainApplication.curActivityContext = this;
		// requestWindowFeature must run before content is set. Subclasses call setContentView
		// after super.onCreate, so this order holds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		changeStatusBarColor();

		// The filter and receiver are field initializers, ready before onCreate runs. Each
		// instance registers here and unregisters in onDestroy, so one FINISH_ACTION broadcast
		// finishes every open subclass screen.
		registerReceiver(receiver, filter);
	}

	public static final String FINISH_ACTION = "com.prinorio.activity.finish";

	private IntentFilter filter = new IntentFilter(FINISH_ACTION);

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * 子类实现，获取Activity名字
	 */
	public abstract String getActivityName();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public abstract void onBack(int eventType, int arg1, int requestCode, Object obj);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current user is saved with the state, then passed to
		// JoloAccoutUtil.updateCurUserInfo before the views restore, so the current user is set
		// again after the activity is rebuilt.
		outState.putSerializable("user", BaseApplication.getCurUser());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		UserBean userBean = (UserBean) savedInstanceState.getSerializable("user");
		JoloAccoutUtil.updateCurUserInfo(userBean, 0, null);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		PriorityRunnable.decreaseBase();
		// Resuming makes this screen the context that other code reads from MainApplication.
		MainApplication.curActivityContext = this;
		getActivityName();
		UIUtils.fixBigFont();
		super.onResume();
	}

	@Override
	protected void onPause() {
		getActivityName();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void showDialog(DialogFragment dialogFragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Any fragment with the same tag is removed in the same transaction, so one tag shows at
		// most one dialog. commitAllowingStateLoss lets this run after state is saved, and any
		// exception is only logged.
		Fragment prev = fragmentManager.findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.add(dialogFragment, tag);
		try{
			ft.commitAllowingStateLoss();
		}catch (Exception e){
			JLog.e("Dialog", "exception when showDialog");
		}
	}

	public void dismissDialog(String dialogTag) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		// A missing tag does nothing; the cast expects the tagged fragment to be a DialogFragment.
		DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag);
		if (prev != null) {
			prev.dismissAllowingStateLoss();
		}
	}

	public void doPositiveClick(String tag, Object object) {

	}

	public void doNegativeClick(String tag) {

	}

	@Override
	public void onBackPressed() {
		// Back finishes the activity directly instead of using the default back handling.
		finish();
	}

	@Override
	public void setContentView(View view) {
		this.acitivtyView = view;
		super.setContentView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating here keeps a reference to the root view for getActivityView.
		acitivtyView = LayoutInflater.from(this).inflate(layoutResID, null);
		super.setContentView(acitivtyView);
	}

	public View getActivityView() {
		return acitivtyView;
	}
}
