/*
 * A search screen with a text box preset from the intent, a hot keyword as its hint, and a grid of
 * hot games loaded once from the network. Searching opens the tag search with the typed words, or
 * with the hint when nothing is typed.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;

import com.prinorio.beans.GameBean;
import com.prinorio.beans.GameListItemBean;
import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.HotGamesAdapter;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * The search box, preset with "searchkey" (or offering "searchhotkey"), over the hot games grid.
 * A search opens the games tagged with the words.
 */
public class SearchActivity extends ActionBarActivity {
	static final String HOT_LISTCODE = "hot";
	private EditText searchEt;
	private String hotKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr_search);
		setTitle(R.string.scr_search);
		searchEt = findViewById(R.id.search_et);
		searchEt.setText(getIntent().getStringExtra(UIUtils.SEARCH_KEY));
		hotKey = getIntent().getStringExtra(UIUtils.SEARCH_HOT_KEY);
		searchEt.setHint(hotKey);
		// Any editor action, not only the search key, runs a search and consumes the event.
		searchEt.setOnEditorActionListener((v, actionId, event) -> {
			search();
			return true;
		});
		findViewById(R.id.search_btn).setOnClickListener(v -> search());

		final HotGamesAdapter adapter = new HotGamesAdapter(this);
		GridView grid = findViewById(R.id.hot_gv);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener((parent, view, position, id) -> adapter.onItemClick(position));
		SimpleGamePageNetSource source = new SimpleGamePageNetSource(HOT_LISTCODE);
		// Set before doRequest so the request asks for HotGamesAdapter.HOT_GAMES_SHOW_COUNT games
		// per page.
		source.getPage().pageSize = HotGamesAdapter.HOT_GAMES_SHOW_COUNT;
		// The answer is moved onto the UI thread before the adapter is touched. A code other than
		// 100 leaves the grid empty, and items without a game are skipped.
		source.setListener((code, data) -> runOnUiThread(() -> {
			if (code != 100) {
				return;
			}
			ArrayList<GameBean> games = new ArrayList<GameBean>();
			for (GameListItemBean item : data.items) {
				if (item.game != null) {
					games.add(item.game);
				}
			}
			adapter.setGamesList(games);
			adapter.notifyDataSetChanged();
		}));
		source.doRequest();
	}

	private void search() {
		String words = searchEt.getText().toString().trim();
		// Example: with nothing typed and the hint racing, it searches racing; with no hint
		// either, nothing happens.
		if (words.isEmpty() && hotKey != null) {
			words = hotKey;
		}
		if (!TextUtils.isEmpty(words)) {
			UIUtils.gotoSearchTagActivity(words);
		}
	}

	@Override
	public String getActivityName() {
		return "SearchActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
