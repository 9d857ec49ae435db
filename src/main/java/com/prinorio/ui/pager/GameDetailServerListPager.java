package com.prinorio.ui.pager;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.beans.GameBean;

import java.util.ArrayList;

/** The server list tab of the game detail screen: the game's server list page with the download button. */
public class GameDetailServerListPager extends GameDetailWebPager {

    public GameDetailServerListPager(RootActivity activity, String url, GameBean gameBean, ArrayList<GameBean> relativeGames) {
        super(activity, url, gameBean, relativeGames);
    }

    @Override
    public String getPageName() {
        return "GameDetailServerListPager";
    }
}
