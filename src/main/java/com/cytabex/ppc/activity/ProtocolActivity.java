/*
 * Shows the bundled user_rule.html asset in a zoomable WebView that is built in code and set as
 * the whole content view, with its title taken from the protocol_title string.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.zeropone.R;

public class ProtocolActivity extends ActionBarActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView wv = new WebView(this);
		WebSettings setting = wv.getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
		// No layout resource is used; the WebView fills the activity directly.
		setContentView(wv);
		setTitle(R.string.protocol_title);
		wv.loadUrl("file:///android_asset/user_rule.html");
	}
	@Override
	public String getActivityName() {
		return "ProtocolActivity";
	}
	@Override
	public void onBack(int flag, int arg1, int arg2,
			Object data) {
	}
}
