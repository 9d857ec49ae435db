/*
 * Displays a web page whose title and address come from the LINK_TITLE and LINK_URL intent extras,
 * with a progress bar that follows page loading. onCreate reads the extras and sets the title,
 * using a string resource when the title extra is empty. initView then configures the WebView and
 * loads the address.
 */
package com.cytabex.ppc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.zeropone.R;

public class PrivacyStatementActivity extends ActionBarActivity {

	private static final String TAG = "PrivacyStatementActivity";
	private ProgressBar webProgress;
	private WebView webView;
	/**
	 * Assigned only when LINK_URL is non-empty; otherwise it keeps its default of null.
	 */
	private String linkURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_statement);
		Intent intent = getIntent();
		String linkTitle = intent.getStringExtra("LINK_TITLE");
		// This local hides the field of the same name; only the check below copies its value into
		// the field.
		String linkURL = intent.getStringExtra("LINK_URL");
		if (!TextUtils.isEmpty(linkTitle)) {
			setTitle(linkTitle);
		} else {
			setTitle(R.string.back);
		}
		if (!TextUtils.isEmpty(linkURL)) {
			this.linkURL = linkURL;
		}
		initView();
	}

	private void initView() {
		webView = findViewById(R.id.jolo_privacy_statement_web);
		webProgress = findViewById(R.id.progressBar1);
		// Passing true also clears the cache files on disk, so cached resources are not reused
		// when this page loads.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 支持缩放（适配）
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false); // 去除缩放按钮
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.supportMultipleWindows();
		webSettings.setAllowFileAccess(false);
		webSettings.setNeedInitialFocus(true);
		webSettings.setLoadsImagesAutomatically(true);
		// This later call replaces the true set above, so the built-in zoom controls end up
		// disabled.
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true); // 开启 DOM storage API
		webSettings.setAppCacheEnabled(true); // 开启 application Cache 功能
		webView.loadUrl(linkURL);
		webView.setVerticalScrollBarEnabled(false); // 取消WebView中滚动条
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the activity instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					webProgress.setVisibility(View.GONE); // 加载完网页进度条消失
				} else {
					webProgress.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
					webProgress.setProgress(newProgress); // 设置进度值
				}
			}

		});
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onBack(int flag, int arg1, int arg2, Object data) {
		
	}


}
