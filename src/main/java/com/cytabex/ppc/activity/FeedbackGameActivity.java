/*
 * Shows the conversation from a FeedbackNetSource in a FeedbackAdapter and posts new messages
 * through the same source. Replies reach the one listener set in onCreate, which swaps the list,
 * starts login or shows a network error.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.prinorio.net.datasource.feedback.FeedbackNetSource;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.FeedbackAdapter;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/**
 * The user's feedback conversation, about the game "gamecode" ("gamename") when one is given, with
 * a box to send a message. A long press on a message copies it.
 */
public class FeedbackGameActivity extends ActionBarActivity {
	private final FeedbackNetSource source = new FeedbackNetSource();
	private FeedbackAdapter adapter;
	private String gameCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr_feedback);
		// The game code may be absent; it is passed to the source as is, both for loading and for
		// sending.
		gameCode = getIntent().getStringExtra(UIUtils.DETAIL_GAME_CODE);
		String gameName = getIntent().getStringExtra(UIUtils.DETAIL_GAME_NAME);
		setTitle(TextUtils.isEmpty(gameName) ? getString(R.string.scr_feedback)
				: getString(R.string.scr_feedback) + " - " + gameName);
		adapter = new FeedbackAdapter(this);
		((ListView) findViewById(R.id.feedback_lv)).setAdapter(adapter);
		final EditText box = findViewById(R.id.feedback_et);
		findViewById(R.id.send_btn).setOnClickListener(v -> {
			String msg = box.getText().toString().trim();
			// Blank or space-only input is not sent. The box is cleared right after the request
			// starts, without waiting for its answer.
			if (!msg.isEmpty()) {
				source.sendFeedback(gameCode, msg);
				box.setText("");
			}
		});
		// Replies are moved onto the UI thread before the adapter is touched. Code 100 replaces
		// all rows with data.items, 90030000 opens login, and any other code shows a toast.
		source.setListener((code, data) -> runOnUiThread(() -> {
			if (code == 100) {
				adapter.clear();
				adapter.addItems(data.items);
			} else if (code == 90030000) {
				UIUtils.doLogin(this, 0);
			} else {
				ToastUtils.showToast(R.string.toast_net_error);
			}
		}));
		// The request starts only after the listener is set, so its reply is not lost.
		source.getFeedback(gameCode);
	}

	@Override
	public String getActivityName() {
		return "FeedbackGameActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
