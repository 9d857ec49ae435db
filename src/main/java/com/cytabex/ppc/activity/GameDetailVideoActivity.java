/*
 * Builds a VideoView as the whole content, attaches a StandardVideoController with its default
 * controls, and starts playback of the intent's URL at once. The activity lifecycle drives the
 * player: it pauses on onPause, resumes on onResume and is released on onDestroy.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.ui.util.UIUtils;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/** Plays the game's video "gameVideoUrl" with the player's standard controls. */
public class GameDetailVideoActivity extends RootActivity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		StandardVideoController controller = new StandardVideoController(this);
		controller.addDefaultControlComponent(null, false);
		videoView.setVideoController(controller);
		videoView.setUrl(getIntent().getStringExtra(UIUtils.GAME_VIDEOURL));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.release();
	}

	@Override
	public void onBackPressed() {
		// The player gets the back press first; the activity closes only when the player reports
		// it did not handle it.
		if (!videoView.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public String getActivityName() {
		return "GameDetailVideoActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
