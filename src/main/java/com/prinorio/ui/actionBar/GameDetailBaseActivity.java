/*
 * Wraps every content view in a vertical SlideLinearLayout that holds an optional waiting view
 * above the content. It adds no action bar layout and calls no setup hook after setContentView.
 * showWaiting, hideWaiting and loadingFailed switch visibility among the waiting view, a reload
 * view added when first needed, and the content. Starting or finishing an activity applies a fade
 * transition unless invalidateAnim was called.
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

public abstract class GameDetailBaseActivity extends RootActivity {
	private View waitView = null;
	private View contentView = null;
	/**
	 * Takes effect only if set before setContentView, because the waiting view is created only
	 * when the root view is built.
	 */
	private boolean isNeedAddWaitingView;
	private View reloadView = null;
	private SlideLinearLayout rootSliedLayout;
	private boolean needAnim = true;

	public void setContentView(int id) {
		// Nothing is called after the content is set, so subclasses must do their own view setup
		// after setContentView.
		super.setContentView(createRootView(LayoutInflater.from(this).inflate(id, null)));
	}

	public void setContentView(View view, LayoutParams params) {
		super.setContentView(createRootView(view), params);
	}

	public void setContentView(View view) {
		super.setContentView(createRootView(view));
	}

	private SlideLinearLayout createRootView(View content) {
		contentView = content;
		rootSliedLayout = new SlideLinearLayout(this);
		rootSliedLayout.setOrientation(LinearLayout.VERTICAL);
		if (isNeedAddWaitingView) {
			waitView = addWaitingView(rootSliedLayout);
		}
		// The content is added after the waiting view. Each fills the space, and the show and hide
		// methods keep only one of them visible.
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


	protected void setTitle() {
	}

	public void showWaiting() {
		if (waitView == null) {
			return;
		}
		waitView.setVisibility(View.VISIBLE);
		// Requires setContentView to have set contentView first.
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
		if (reload == null) {
			return;
		}
		// The content becomes visible here and is hidden again at the end, leaving only the reload
		// view shown.
		hideWaiting();
		if (reloadView == null) {
			// The reload view is built and added only once. Later failures only make it visible
			// again.
			reloadView = LayoutInflater.from(this).inflate(R.layout.reload_layout, null);
			Button reloadBtn = reloadView.findViewById(R.id.reload_btn);
			reloadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If there is no waiting view, showWaiting does nothing and the content stays
					// visible while reload runs.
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
		// Nothing in this class calls this method, so sliding keeps the SlideLinearLayout default
		// unless a subclass calls it after setContentView.
		if (rootSliedLayout != null) {
			rootSliedLayout.enableSlide(isEnable);
		}
	}

	public void invalidateAnim() {
		// Nothing sets needAnim back to true, so turning the fade off lasts for the life of the
		// activity.
		needAnim = false;
	}

	@Override
	public void finish() {
		super.finish();
		// The fade transition applies until invalidateAnim is called.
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
	 * This is a separate type from BaseActionBarActivity.ReloadFunction, so an implementation of
	 * one cannot be passed where the other is expected.
	 */
	public static interface ReloadFunction {
		void reload();
	}
}
