/*
 * Inflates its layout into itself and keeps the five text views, which setGameAbout then fills
 * from a GameBean. The three text lines go through GameDetailCPPanel.setLine with type 0, so they
 * keep the layout's colours. The two link lines open a web page or the permission list screen when
 * tapped.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.ppc.activity.PrivacyStatementActivity;
import com.prinorio.beans.GameBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/**
 * 关于游戏面板: developer, ICP record number and applicable age, and links to the game's privacy
 * policy and to its permission list. Lines without a value are hidden.
 */
public class GameDetailAboutPannel extends LinearLayout {
	private TextView developerTV;
	private TextView icpTV;
	private TextView ageTV;
	private TextView privacyTV;
	private TextView permissionTV;

	public GameDetailAboutPannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameDetailAboutPannel(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.gamedetail_aboutpanel, this);
		developerTV = findViewById(R.id.about_developer_tv);
		icpTV = findViewById(R.id.about_icp_tv);
		ageTV = findViewById(R.id.about_age_tv);
		privacyTV = findViewById(R.id.about_privacy_tv);
		permissionTV = findViewById(R.id.about_permission_tv);
	}

	/**
	 * GONE hides the panel and also removes the space it takes.
	 */
	public void setVisiable(boolean b) {
		setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * Can be called again for another game. Both listeners are replaced and read the bean passed
	 * in here.
	 */
	public void setGameAbout(final GameBean bean) {
		GameDetailCPPanel.setLine(developerTV, R.string.panel_about_developer, bean.developerCompanyName, 0);
		GameDetailCPPanel.setLine(icpTV, R.string.panel_about_icp, bean.icpRecordNumber, 0);
		GameDetailCPPanel.setLine(ageTV, R.string.panel_about_age, bean.applicableAge, 0);
		// A null or empty URL hides the link. The listener is still set, but a GONE view gets no
		// taps.
		privacyTV.setVisibility(TextUtils.isEmpty(bean.privacyAgreementUrl) ? View.GONE : View.VISIBLE);
		privacyTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.gotoWebActivity(getContext().getString(R.string.panel_about_privacy),
						bean.privacyAgreementUrl, PrivacyStatementActivity.class);
			}
		});
		// gamePermissionList is read directly and must not be null. An empty list hides the link.
		permissionTV.setVisibility(bean.gamePermissionList.isEmpty() ? View.GONE : View.VISIBLE);
		permissionTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.gotoGamePermissionListActivity(bean.gamePermissionList);
			}
		});
	}
}
