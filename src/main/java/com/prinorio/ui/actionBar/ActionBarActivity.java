/*
 * Adds a shared action bar with a back button, a search button, and a download button whose count
 * badge opens the download manager. initActionBar attaches one click listener to these views and
 * hides the download button and badge. showDownloadBtn shows them, fills the badge from
 * DownloadTaskMgr and creates the count listener. onResume registers that listener and refreshes
 * the badge, and onPause removes it, so live counts arrive only while the activity is resumed and
 * the listener exists.
 */
package com.prinorio.ui.actionBar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinorio.download.DownloadTaskMgr;
import com.prinorio.download.UIDownloadCountListener;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.DownloadManagerActivity;

public abstract class ActionBarActivity extends BaseActionBarActivity {
	private TextView countTv;

	public void setTitle(int resId) {
		// Requires setContentView to have run with a layout that contains title_tv. Otherwise
		// findViewById returns null and setText throws.
		TextView title = findViewById(R.id.title_tv);
		title.setText(resId);
	}

	public void setTitle(String text) {
		TextView title = findViewById(R.id.title_tv);
		title.setText(text);
	}


	protected void onClickLeftBtn() {
		onBackPressed();
	}

	@Override
	protected void initActionBar() {
		// This works here because BaseActionBarActivity calls initActionBar only after
		// createRootView has built the slide layout.
		enableSlideLayout(true);
		View.OnClickListener oc = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.act_left_btn:
					onClickLeftBtn();
					break;
				// Both the download icon and the count badge open the download manager.
				case R.id.action_bar_load_ibtn:
				case R.id.count:
					UIUtils.gotoActivity(DownloadManagerActivity.class);
					break;
				case R.id.action_bar_search:
					UIUtils.gotoSearchActivity(null);
					break;
				default:

					break;

				}

			}

		};
		findViewById(R.id.act_left_btn).setOnClickListener(oc);
		findViewById(R.id.action_bar_search).setOnClickListener(oc);
		// imgbtn and countTv are assigned only here, so showDownloadBtn and updateDownloadCount
		// fail if they are called before setContentView.
		imgbtn = findViewById(R.id.action_bar_load_ibtn);
		imgbtn.setOnClickListener(oc);
		imgbtn.setVisibility(View.GONE);
		countTv = findViewById(R.id.count);
		countTv.setOnClickListener(oc);
		countTv.setVisibility(View.GONE);
	}

	private ImageButton imgbtn;

	public void showDownloadBtn() {
		imgbtn.setVisibility(View.VISIBLE);
		findViewById(R.id.action_bar_load_label).setVisibility(View.VISIBLE);
		setGameCountTV();
	}

	private void setGameCountTV() {
		int count = DownloadTaskMgr.getInstance().getDownloadCount();
		// A count of zero hides the badge instead of showing "0".
		if (count != 0) {
			countTv.setVisibility(View.VISIBLE);
			countTv.setText(String.valueOf(count));
		} else {
			countTv.setVisibility(View.GONE);
		}
		// The listener is created only once. It is registered only in onResume, so calling
		// showDownloadBtn while the activity is already resumed gets no live updates until the
		// next resume.
		if (onLoadCountListener == null) {
			onLoadCountListener = new UIDownloadCountListener() {

				@Override
				public void onDownloadCountListener(int count) {
					updateDownloadCount(count, true);
				}
			};
		}

	}

	protected UIDownloadCountListener onLoadCountListener;

	/**
	 * Listener updates pass true and animate the badge. The onResume refresh passes false so that
	 * returning to the screen does not animate it.
	 */
	protected void updateDownloadCount(int count, boolean hasShowAnimation) {
		countTv.setText(String.valueOf(count));
		if (count == 0) {
			countTv.setVisibility(View.GONE);
		} else {
			countTv.setVisibility(View.VISIBLE);
			if (hasShowAnimation) {
				Animation anim = AnimationUtils
						.loadAnimation(getApplicationContext(), R.anim.count_scale);
				countTv.setAnimation(anim);
				countTv.startAnimation(anim);
			}
		}
	}

	protected int getActionLayoutId() {
		return R.layout.action_bar;
	}

	protected void setLeftActionBtn(int resid) {
		ImageButton actionBtn = findViewById(R.id.act_left_btn);
		actionBtn.setImageResource(resid);
	}

	protected void showSearchIcon() {
		findViewById(R.id.action_bar_search).setVisibility(View.VISIBLE);
		findViewById(R.id.action_bar_search_label).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (onLoadCountListener != null) {
			DownloadTaskMgr.getInstance().setDownloadCountListener(onLoadCountListener);
			// Counts that changed while paused were not delivered, so the badge is read again
			// here.
			updateDownloadCount(DownloadTaskMgr.getInstance().getDownloadCount(), false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (onLoadCountListener != null) {
			// Unregistering stops count updates from reaching a paused activity.
			DownloadTaskMgr.getInstance().removeDownloadCountListener(onLoadCountListener);
		}

	}
}
