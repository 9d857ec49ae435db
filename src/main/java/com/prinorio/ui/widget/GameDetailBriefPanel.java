/*
 * Inflates a title and a text view into itself. setGameBean puts the game's description into the
 * text view, and may recolour both views.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorio.beans.GameBean;
import com.prinorio.zeropone.R;

/**
 * 游戏简介面板: a title and the game's description.
 */
public class GameDetailBriefPanel extends LinearLayout {
	private TextView titleTV;
	private TextView contentTV;

	public GameDetailBriefPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameDetailBriefPanel(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as the root attaches the views to the panel itself, so findViewById
		// works right after.
		LayoutInflater.from(context).inflate(R.layout.gamedetail_briefpanel, this);
		titleTV = findViewById(R.id.panel_title_tv);
		contentTV = findViewById(R.id.brief_content_tv);
	}

	/**
	 * GONE hides the panel and also removes the space it takes.
	 */
	public void setVisiable(boolean b) {
		setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * type 1 (the page has a dark background picture) draws the text white.
	 */
	public void setGameBean(GameBean bean, int type) {
		// The title is not set here; its text comes from the layout.
		contentTV.setText(bean.gameDesc);
		// Only type 1 recolours the text. Any other value keeps the layout's colours.
		if (type == 1) {
			titleTV.setTextColor(Color.WHITE);
			contentTV.setTextColor(Color.WHITE);
		}
	}
}
