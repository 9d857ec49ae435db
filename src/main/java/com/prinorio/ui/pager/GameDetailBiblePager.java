package com.prinorio.ui.pager;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.beans.GameBean;

import java.util.ArrayList;

/** The wiki (bible) tab of the game detail screen: the game's wiki (bible) page with the download button. */
public class GameDetailBiblePager extends GameDetailWebPager {

    public GameDetailBiblePager(RootActivity activity, String url, GameBean gameBean, ArrayList<GameBean> relativeGames) {
        super(activity, url, gameBean, relativeGames);
    }

    @Override
    public String getPageName() {
        return "GameDetailBiblePager";
    }
}
