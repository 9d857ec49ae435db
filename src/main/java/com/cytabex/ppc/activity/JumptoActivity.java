/*
 * Reads the intent's URI, opens either a game's detail page or the main screen, and finishes at
 * once, leaving no screen of its own.
 */
package com.cytabex.ppc.activity;

import android.net.Uri;
import android.os.Bundle;

import com.prinorio.ui.util.UIUtils;

/**
 * Opens what a prinorio:// link names: prinorio://details?g=&lt;gamecode&gt;[&amp;pagetype=&lt;tab&gt;] the game's detail page,
 * anything else the main screen.
 */
public class JumptoActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String gameCode = uri == null || !"details".equals(uri.getHost()) ? null : uri.getQueryParameter("g");
        if (gameCode != null) {
            String tab = uri.getQueryParameter("pagetype");
            UIUtils.gotoGameDetailByURI(gameCode, null, tab == null ? 0 : Integer.parseInt(tab));
        } else {
            UIUtils.gotoMainActivity(0);
        }
        finish();
    }

    @Override
    public String getActivityName() {
        return "JumptoActivity";
    }

    @Override
    public void onBack(int code, int arg1, int arg2, Object data) {
    }
}
