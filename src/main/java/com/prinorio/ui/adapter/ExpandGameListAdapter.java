/*
 * Abstract game list adapter in which tapping a row expands one shared menu view under it. The
 * subclass creates menuView in initMenuView and fills it in updateMenuView. The menu's tag records
 * the row LinearLayout that holds it now, and null means it is detached. onItemClick toggles
 * focusGame and detaches the menu. The refresh that follows rebinds the rows, and updateView
 * attaches the menu to the row showing the focused game. updateGames drops the focus when the
 * focused game leaves the list.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.ui.widget.ProgressButton;
import com.prinorio.util.JLog;
import com.prinorio.zeropone.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public abstract class ExpandGameListAdapter extends BaseAdapter {
	protected GameBean focusGame;
	protected View menuView; // 展开menu view即由子类赋值
	protected ArrayList<GameBean> games;
	protected Context ctx;

	public ExpandGameListAdapter(Context ctx) {
		this.ctx = ctx;
		// initMenuView runs from this constructor, before the subclass's own field initializers.
		// It must not depend on them, and it must assign menuView, because hideMenu reads it.
		initMenuView();
	}

	protected abstract void initMenuView();

	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public GameBean getItem(int position) {
		// A null list or a position at or beyond the end gives null.
		return games != null && position < games.size() ? games.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_my_fav_game, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.updateView(position);
		return convertView;
	}

	public void updateGames(ArrayList<GameBean> games) {
		// A null list is ignored, and the old games stay on screen. Otherwise the given list is
		// kept by reference.
		if (games == null)
			return;

		this.games = games;
		// contains uses equals. If the focused game is no longer in the list, the focus is cleared
		// and the menu is detached from its row.
		if (!this.games.contains(focusGame)) {
			focusGame = null;
			hideMenu();
		}
		notifyDataSetChanged();
	}

	public void onItemClick(int pos) {
		GameBean game = getItem(pos);
		// Games are compared by reference, so tapping the focused row again collapses it. Tapping
		// a different row moves the focus there.
		if (game == focusGame) {
			focusGame = null;
		} else {
			focusGame = game;
			JLog.info("onItemClick focusGame is " + focusGame.gamePkgName
					+ ", position = " + pos);
		}

		// The menu is always detached here. The refresh below reattaches it to the focused row
		// during updateView.
		hideMenu();

		notifyDataSetChanged();
	}

	private void hideMenu() {
		// A null tag means the menu is not attached to any row, so there is nothing to remove.
		LinearLayout parent = (LinearLayout) menuView.getTag();
		if (parent != null) {
			parent.removeView(menuView);
			menuView.setTag(null);
		}
	}
	
	protected abstract void updateMenuView(GameBean game);

	private class Holder {

		public ImageView gameIV;
		public TextView gameTV;
		public TextView downloadCountTV;
		public TextView stateTV;
		public TextView curVerTV;
		public TextView newVerTV;
		public TextView sizeTV;
		public ProgressButton downloadBtn;
		public LinearLayout mygameLL;

		public Holder(View convertView) {
			gameIV = convertView.findViewById(R.id.game_iv);
			gameTV = convertView.findViewById(R.id.game_name_tv);
			downloadCountTV = convertView
					.findViewById(R.id.download_count_tv);
			stateTV = convertView.findViewById(R.id.state_tv);
			curVerTV = convertView.findViewById(R.id.curver_tv);
			newVerTV = convertView.findViewById(R.id.newver_tv);
			sizeTV = convertView.findViewById(R.id.size_tv);
			mygameLL = convertView
					.findViewById(R.id.favgame_ll);
			downloadBtn = convertView
					.findViewById(R.id.fav_btn);
			downloadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is passed to ProgressButton.onClick, which acts on the game given
					// by setGameInfo in updateView.
					downloadBtn.onClick();
				}
			});
		}

		public void updateView(int position) {
			final GameBean myGame = getItem(position);
			if (myGame == null) {
				return;
			}
			JLog.info("updateView position = " + position + ", myGame = "
					+ myGame.gamePkgName);

			if (myGame.gameIconSmall != null
					&& !myGame.gameIconSmall.isEmpty())
				Picasso.with(ctx).load(myGame.gameIconSmall)
						.placeholder(R.drawable.default_icon1).into(gameIV);
			else {
				Picasso.with(ctx).cancelRequest(gameIV);
				gameIV.setImageResource(R.drawable.default_icon1);
			}
			gameTV.setText(myGame.gameName);
			curVerTV.setText(ctx.getString(R.string.cur_ver, myGame.gameVer));
			if (!TextUtils.isEmpty(myGame.gameSizeShow)) {
				sizeTV.setVisibility(View.VISIBLE);
				sizeTV.setText(ctx.getString(R.string.game_size,
						myGame.gameSizeShow));
			} else {
				sizeTV.setVisibility(View.INVISIBLE);
			}
			// Recycled rows may still show update info, so both labels are hidden before the
			// update check turns them on again.
			newVerTV.setVisibility(View.INVISIBLE);
			stateTV.setVisibility(View.INVISIBLE);
			if (AppManagerCenter.appIsNeedUpate(myGame.gamePkgName,
					myGame.gameVersionCode)) {
				stateTV.setVisibility(View.VISIBLE);
				stateTV.setText(R.string.updateable);
				newVerTV.setVisibility(View.VISIBLE);
				newVerTV.setText(ctx.getString(R.string.new_ver, myGame.gameVer));
			}
			
			// Platform 2 rows hide the state, version and size labels and show the download count
			// instead. Other rows show the current version and hide the count.
			if(myGame.platform == 2){
				stateTV.setVisibility(View.GONE);
				curVerTV.setVisibility(View.GONE);
				newVerTV.setVisibility(View.GONE);
				sizeTV.setVisibility(View.GONE);
				downloadCountTV.setVisibility(View.VISIBLE);
				downloadCountTV.setText(ctx.getString(
						R.string.h5game_list_download, myGame.gameDownloadCountNick));
			} else{
				curVerTV.setVisibility(View.VISIBLE);
				downloadCountTV.setVisibility(View.GONE);
			}

			downloadBtn.setGameInfo(myGame);

			if (focusGame == myGame) {
				JLog.info("updateView focusGame is " + myGame.gamePkgName
						+ ", position = " + position);
				// The menu is added only while it is not in this row. A view can have only one
				// parent, so it leaves the row it was in first.
				if (menuView.getTag() != mygameLL) {
					hideMenu();
					mygameLL.addView(menuView);
					menuView.setTag(mygameLL);
					updateMenuView(focusGame);
				}
			} else if (menuView.getTag() == mygameLL) {
				// This row view now shows another game, so the menu leaves it.
				hideMenu();
			}
		}
	}
}
