/*
 * Wraps every content view in a vertical SlideLinearLayout that holds, from top to bottom, the
 * action bar layout, an optional waiting view and the content, then calls the subclass's
 * initActionBar. showWaiting, hideWaiting and loadingFailed switch visibility among the waiting
 * view, a reload view added when first needed, and the content. Starting or finishing an activity
 * applies a fade transition unless invalidateAnim was called.
 */
package com.prinorio.ui.actionBar;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prinorio.ui.widget.SlideLinearLayout;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.RootActivity;

public abstract class BaseActionBarActivity extends RootActivity {
	private View waitView = null;
	private View contentView = null;
	/**
	 * Must be set through setNeedAddWaitingView before setContentView. Otherwise no waiting view
	 * is created, and showWaiting and hideWaiting do nothing.
	 */
	private boolean isNeedAddWaitingView;
	private View reloadView = null;
	private SlideLinearLayout rootSliedLayout;
	private boolean needAnim = true;

	public void setContentView(int id) {
		// initActionBar runs after super.setContentView so that findViewById can reach the action
		// bar views.
		super.setContentView(createRootView(LayoutInflater.from(this).inflate(id, null)));
		initActionBar();
	}

	public void setContentView(View view, LayoutParams params) {
		super.setContentView(createRootView(view), params);
		initActionBar();
	}

	public void setContentView(View view) {
		super.setContentView(createRootView(view));
		initActionBar();
	}

	private SlideLinearLayout createRootView(View content) {
		contentView = content;
		rootSliedLayout = new SlideLinearLayout(this);
		rootSliedLayout.setOrientation(LinearLayout.VERTICAL);
		// A layout id of 0 means no action bar is added.
		if (getActionLayoutId() != 0) {
			LayoutInflater.from(this).inflate(getActionLayoutId(), rootSliedLayout);
		}
		if (isNeedAddWaitingView) {
			waitView = addWaitingView(rootSliedLayout);
		}
		// The waiting view and the content both fill the remaining space, so the show and hide
		// methods always make one of them visible and hide the other.
		rootSliedLayout.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return rootSliedLayout;
	}

	public void setNeedAddWaitingView(boolean isNeedAddWaitingView) {
		this.isNeedAddWaitingView = isNeedAddWaitingView;
	}

	private View addWaitingView(ViewGroup layout) {
		waitView = LayoutInflater.from(this).inflate(R.layout.activity_inner_waiting, null);
		layout.addView(waitView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return waitView;

	}

	protected abstract int getActionLayoutId();

	protected abstract void initActionBar();

	protected abstract void onClickLeftBtn();

	protected void setTitle() {
	}

	public void showWaiting() {
		if (waitView == null) {
			return;
		}
		waitView.setVisibility(View.VISIBLE);
		// This assumes setContentView has already set contentView. Hiding the content lets the
		// waiting view take its place.
		contentView.setVisibility(View.GONE);
	}

	public void hideWaiting() {
		if (waitView == null) {
			return;
		}
		waitView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	public void loadingFailed(final ReloadFunction reload) {
		// A null reload callback leaves every view as it is.
		if (reload == null) {
			return;
		}
		// hideWaiting makes the content visible, and the last line hides it again, so the overall
		// result is that only the reload view is shown.
		hideWaiting();
		// The reload view is inflated and appended after the content only once. Later failures
		// just make it visible again.
		if (reloadView == null) {
			reloadView = LayoutInflater.from(this).inflate(R.layout.reload_layout, null);
			Button reloadBtn = reloadView.findViewById(R.id.reload_btn);
			reloadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The content is restored before showWaiting, so the content stays visible
					// when there is no waiting view. With a waiting view, showWaiting hides the
					// content again.
					reloadView.setVisibility(View.GONE);
					contentView.setVisibility(View.VISIBLE);
					showWaiting();
					reload.reload();
				}
			});
			rootSliedLayout.addView(reloadView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} else {
			reloadView.setVisibility(View.VISIBLE);
		}
		contentView.setVisibility(View.GONE);
	}

	protected void enableSlideLayout(boolean isEnable) {
		// Does nothing before setContentView, because the slide layout does not exist yet.
		if (rootSliedLayout != null) {
			rootSliedLayout.enableSlide(isEnable);
		}
	}

	public void invalidateAnim() {
		needAnim = false;
	}

	@Override
	public void finish() {
		super.finish();
		// The fade transition applies until invalidateAnim is called. After that it is off for
		// every later start and finish.
		if (needAnim) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition is overridden after super.startActivity, which is required for it to
		// apply to this start.
		if (needAnim) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (needAnim) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * The callback that the reload button calls after switching the screen back to the waiting
	 * state.
	 */
	public static interface ReloadFunction {
		public void reload();

	}
}
