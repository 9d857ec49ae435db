/*
 * Splits the user's games into fixed-size pages and reserves the first slot of page 0 for a "more
 * games" tile, so a page slot maps to list index pageId * maxPageItems + position - 1. A static
 * totalPages shared by all instances, set through setTotalpages before counts are read, decides
 * whether a page is full, partial or empty. getView and the click handlers treat the reserved tile
 * specially and pass every other slot to MygamesBaseAdapter.
 */
package com.prinorio.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinorio.local.datasource.mygame.MyGameBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.PlayPlusClientActivity;
import com.cytabex.ppc.activity.MainActivity;
import com.cytabex.ppc.activity.RootActivity;

public class DesktopGamesAdapter extends MygamesBaseAdapter {
	/**
	 * Shared by every page's adapter, so one call to setTotalpages updates the count logic of all
	 * of them.
	 */
	private static int totalPages = 0;
	private int pageId;
	private int maxPageItems;

	public DesktopGamesAdapter(RootActivity activity, int pageId, int maxPageItems) {
		super(activity, "SG");
		this.pageId = pageId;
		// A zero page size becomes 1, which keeps the modulo in getCount from dividing by zero.
		if (maxPageItems == 0) {
			this.maxPageItems = 1;
		} else {
			this.maxPageItems = maxPageItems;
		}
	}

	public static void setTotalpages(int totalPages) {
		DesktopGamesAdapter.totalPages = totalPages;
	}

	@Override
	public int getCount() {
		if (pageId < totalPages) {
			return maxPageItems;
		}
		if (pageId == totalPages) {
			// The +1 counts the reserved tile. With 10 games and 4 per page, 11 % 4 = 3 slots on
			// the last page; with 11 games, 12 % 4 = 0, so the last page is full with 4.
			int items = (myGamesList.size() + 1) % maxPageItems;
			return items == 0 ? maxPageItems : items;
		}
		return 0;

	}

	@Override
	public MyGameBean getItem(int position) {
		if(pageId==0&&position==0){
			return null;
		}
		// With pageId 1, 4 items per page and position 2, the index is 4 + 2 - 1 = 5. Slots past
		// the list end yield null.
		position = pageId * maxPageItems + position - 1;
		return position >= myGamesList.size() ? null : myGamesList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The reserved tile reuses the game cell layout but shows fixed text and icon, and hides
		// the state icon and progress.
		if ((position == 0) && (pageId == 0)) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.mygames_item, null);
				holder = createHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mygameNameTV.setText(R.string.my_more_game);
			holder.mygameNameTV.setTextColor(activity.getResources().getColor(R.color.white));
			holder.mygameIconIV.setImageResource(R.drawable.moregame_icon);
			holder.mygameStateIV.setVisibility(View.INVISIBLE);
			holder.roundPB.setVisibility(View.INVISIBLE);
		} else {
			convertView = initMyGameConvertView(convertView, position);
			holder = (ViewHolder) convertView.getTag();
			holder.mygameNameTV.setTextColor(activity.getResources().getColor(R.color.white));
		}
		holder.mygameNameTV.setTextColor(0xFF3C3C3C);
		return convertView;
	}

	@Override
	public void onItemClick(int position) {
		// The reserved tile opens MainActivity if its static instance exists, otherwise
		// PlayPlusClientActivity, then closes this screen.
		if (position == 0 && pageId == 0) {
			if (MainActivity.thisActivity != null) {
				UIUtils.gotoActivity(MainActivity.class);
			} else {
				UIUtils.gotoActivity(PlayPlusClientActivity.class);
			}
			activity.finish();
		} else {
				if(position>=0)super.onItemClick(position);
		}
	}

	@Override
	public void onItemLongClick(int position) {
		// A long press on the reserved tile does nothing; negative positions are ignored in both
		// handlers.
		if(position==0&&pageId==0){
			
		}else{
			if(position>=0)super.onItemLongClick(position);
		}

	}

}
