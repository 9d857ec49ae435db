/*
 * Shows a game detail page in a WebViewPanel. The constructor stores the URL, game and related
 * games, and onCreateView finds the panel. onActivityCreated enables the download button, loads
 * the URL and registers a download refresh handle, which onDestroy removes before the base
 * cleanup. The doWebView methods forward back, refresh and forward navigation to the panel.
 */
package com.prinorio.ui.pager;

import android.view.LayoutInflater;
import android.view.View;

import com.prinorio.beans.GameBean;
import com.prinorio.ui.widget.WebViewPanel;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.RootActivity;

import java.util.ArrayList;

public class GameDetailWebPager extends BasePager {

    public  String url;
    public GameBean gameBean;
    public ArrayList<GameBean> relativeGames;


    private WebViewPanel webViewPanel;

    public GameDetailWebPager(RootActivity activity, String url, GameBean gameBean, ArrayList<GameBean> relativeGames) {
        super(activity);
        this.url = url;
        this.gameBean = gameBean;
        this.relativeGames = relativeGames;
    }
    @Override
    public String getPageName() {
        return "GameDetailWebPager";
    }
    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.pager_base, null);
        webViewPanel = view.findViewById(R.id.gameDetailWebViewPanel1);
        return view;
    }

    @Override
    public void onActivityCreated() {
        // The download button is set up from the stored game data before the URL loads.
        webViewPanel.enableDownloadButton(gameBean, relativeGames);
        webViewPanel.loadUrl(url);

        webViewPanel.setDownloadRefreshHandle();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onBack(int code, int arg1, int arg2, Object result) {

    }
    /**
     * webViewPanel is assigned only in onCreateView, so these navigation calls need the view to
     * have been created.
     */
    public void doWebViewBack(){
        webViewPanel.webViewBack();
    }
    public void doWebViewRefresh(){
        webViewPanel.webViewRefresh();
    }
    public void doWebViewRorward(){
        webViewPanel.webViewRorward();
    }

    @Override
    public void onDestroy() {
        // The null check covers a pager that is destroyed before its view was ever created.
        if (webViewPanel != null) {
            webViewPanel.removeDownloadRefreshHandle();
        }
        super.onDestroy();
    }
}
