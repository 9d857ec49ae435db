/*
 * Shows the game's publisher and version as formatted lines. setLine is shared with
 * GameDetailAboutPannel: it fills a format string, hides the line when the value is empty and can
 * turn the text white.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorio.beans.GameBean;
import com.prinorio.zeropone.R;

/**
 * 发布人面板: the game's publisher and version, each line hidden when the server sends none.
 */
public class GameDetailCPPanel extends LinearLayout {
	private TextView developerTV;
	private TextView versionTV;

	public GameDetailCPPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameDetailCPPanel(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.gamedetail_cppanel, this);
		developerTV = findViewById(R.id.cp_developer_tv);
		versionTV = findViewById(R.id.cp_version_tv);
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
	public void setCP(GameBean bean, int type) {
		// Each line is handled on its own, so the version can show without a publisher, and the
		// other way round.
		setLine(developerTV, R.string.panel_cp_developer, bean.developerCompanyName, type);
		setLine(versionTV, R.string.panel_cp_version, bean.gameVer, type);
	}

	static void setLine(TextView tv, int format, String value, int type) {
		// TextUtils.isEmpty treats null and "" alike, so either one hides the line.
		tv.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
		// The format is filled even when the line is hidden, so the text is ready if a later call
		// shows it.
		tv.setText(tv.getContext().getString(format, value));
		// Only type 1 turns the line white. Any other value keeps the current colour.
		if (type == 1) {
			tv.setTextColor(Color.WHITE);
		}
	}
}
