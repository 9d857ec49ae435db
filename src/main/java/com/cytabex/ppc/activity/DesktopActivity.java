package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.adapter.DesktopGamesAdapter;
import com.prinorio.zeropone.R;

/**
 * "My games": the local games in one grid page after the "more games" cell. A tap opens the
 * cell, a long press the game's detail.
 */
public class DesktopActivity extends ActionBarActivity {
	private GridView grid;
	private DesktopGamesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setId(android.R.id.list);
		setContentView(grid);
		setTitle(R.string.mygames);
		grid.setOnItemClickListener((parent, view, position, id) -> adapter.onItemClick(position));
		grid.setOnItemLongClickListener((parent, view, position, id) -> {
			adapter.onItemLongClick(position);
			return true;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// One page holding every game plus the "more games" cell.
		DesktopGamesAdapter.setTotalpages(0);
		adapter = new DesktopGamesAdapter(this, 0, MyGamesDataSource.getInstance().getMyGames().size() + 1);
		grid.setAdapter(adapter);
	}

	@Override
	public String getActivityName() {
		return "DesktopActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
