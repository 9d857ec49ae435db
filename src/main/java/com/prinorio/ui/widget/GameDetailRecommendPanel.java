/*
 * Builds one row of recommended games. The panel inflates a fixed layout with a title and a row
 * container. setData then rebuilds that row from a game list, giving each game an item with its
 * rounded Glide-loaded icon, its name, and a click that opens that game's detail page. Type 1
 * turns text white separately in setTitleColor and in setData, so both calls need the same type
 * for the title and the names to match.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinorio.beans.GameBean;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * 推荐列表面板: one row of recommended games (icon and name); a tap opens the game's detail page.
 */
public class GameDetailRecommendPanel extends LinearLayout {
	private TextView titleTV;
	private LinearLayout listLL;

	public GameDetailRecommendPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameDetailRecommendPanel(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as the parent attaches the layout's views to the panel, which is
		// what lets the two findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.gamedetail_recommendpanel, this);
		titleTV = findViewById(R.id.panel_title_tv);
		listLL = findViewById(R.id.recommend_list);
	}

	public void setVisiable(boolean b) {
		setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * type 1 (the page has a dark background picture) draws the title white.
	 */
	public void setTitleColor(int type) {
		if (type == 1) {
			titleTV.setTextColor(Color.WHITE);
		}
	}

	public void setData(ArrayList<GameBean> games, int type) {
		// The old items are cleared before the null check, so passing null empties the row instead
		// of leaving the previous games showing.
		listLL.removeAllViews();
		if (games == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// One options object serves every item: a placeholder while loading, and corners of 12dp
		// converted to pixels for the screen's density.
		RequestOptions options = new RequestOptions().placeholder(R.drawable.default_icon1)
				.transform(new RoundedCorners(CommonUtils.dip2px(getContext(), 12f)));
		for (final GameBean game : games) {
			View item = inflater.inflate(R.layout.gamedetail_recommend_item, listLL, false);
			Glide.with(this).load(game.gameIconSmall).apply(options)
					.into((ImageView) item.findViewById(R.id.recommend_item_iv));
			TextView nameTV = item.findViewById(R.id.recommend_item_name_tv);
			nameTV.setText(game.gameName);
			if (type == 1) {
				nameTV.setTextColor(Color.WHITE);
			}
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtils.gotoGameDetail(game.gameCode, game.gamePkgName, game.gameName, game.listcode);
				}
			});
			// Width 0 with weight 1 gives each item an equal share of the row. With four games
			// each gets a quarter of the width, and more games make every item narrower rather
			// than overflowing.
			listLL.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
