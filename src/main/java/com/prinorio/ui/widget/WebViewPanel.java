/*
 * Wraps a WebView that runs JavaScript and DOM storage above a bottom bar that stays hidden until
 * enableDownloadButton supplies a game. The download button works on the game it was given. A
 * listener registered with AppManagerCenter redraws it whenever a download refresh is reported, so
 * callers pair setDownloadRefreshHandle with removeDownloadRefreshHandle. Back, refresh and
 * forward act on the WebView's own history.
 */
package com.prinorio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * A web page (links open inside it) with, once enableDownloadButton gets a game, a bottom bar
 * holding the game's download button and a "related games" link to the related-games sheet.
 */
public class WebViewPanel extends LinearLayout {
	private WebView webView;
	private View bottomBar;
	private ProgressButton downloadBtn;
	private View moreTV;
	private GameBean gameBean;
	private ArrayList<GameBean> relativeGames;

	/**
	 * The package name is ignored: every reported refresh redraws the button, whichever game it
	 * concerns.
	 */
	private final UIDownLoadListener refreshListener = new UIDownLoadListener() {
		@Override
		public void onRefreshUI(String pkgName) {
			downloadBtn.invalidate();
		}
	};

	public WebViewPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebViewPanel(Context context) {
		super(context);
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.webviewpanel, this);
		webView = findViewById(R.id.webviewpanel_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// handing the URL to another app.
		webView.setWebViewClient(new WebViewClient());
		bottomBar = findViewById(R.id.webviewpanel_bottom_bar);
		downloadBtn = findViewById(R.id.webviewpanel_download_btn);
		// The click is passed on to ProgressButton's own no-argument onClick, which acts on the
		// game given through setGameInfo.
		downloadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadBtn.onClick();
			}
		});
		moreTV = findViewById(R.id.webviewpanel_more_tv);
		moreTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read at click time, so the link uses the game and list from the
				// latest enableDownloadButton call.
				UIUtils.gotoRelativeActivity(gameBean, relativeGames);
			}
		});
	}

	/**
	 * Without a game the bar stays hidden; the link shows only when there are related games.
	 */
	public void enableDownloadButton(GameBean bean, ArrayList<GameBean> games) {
		if (bean == null) {
			return;
		}
		gameBean = bean;
		relativeGames = games;
		downloadBtn.setGameInfo(bean);
		// A null or empty list hides the link, so the related-games sheet cannot be opened with
		// nothing in it.
		moreTV.setVisibility(games == null || games.isEmpty() ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Registers the listener with AppManagerCenter. Call removeDownloadRefreshHandle when the
	 * panel goes away, so the center stops calling into this panel's button.
	 */
	public void setDownloadRefreshHandle() {
		AppManagerCenter.setDownloadRefreshHandle(refreshListener);
	}

	public void removeDownloadRefreshHandle() {
		AppManagerCenter.removeDownloadRefreshHandle(refreshListener);
	}

	/**
	 * At the first page of history this does nothing rather than leaving the panel.
	 */
	public void webViewBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	public void webViewRefresh() {
		webView.reload();
	}

	public void webViewRorward() {
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}
}
