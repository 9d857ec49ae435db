package com.prinorio.ui.pager;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.beans.GameBean;

import java.util.ArrayList;

/** The news tab of the game detail screen: the game's news page with the download button. */
public class GameDetailNewsPager extends GameDetailWebPager {

    public GameDetailNewsPager(RootActivity activity, String url, GameBean gameBean, ArrayList<GameBean> relativeGames) {
        super(activity, url, gameBean, relativeGames);
    }

    @Override
    public String getPageName() {
        return "GameDetailNewsPager";
    }
}
