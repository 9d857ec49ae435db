package com.prinorio.ui.pager;

import android.view.View;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.ui.widget.GameDetailGiftPanel;

import java.util.ArrayList;

/** The gifts tab of the game detail screen: the game's gift packs in a gift panel. */
public class GameDatailGiftPager extends BasePager {

    private final ArrayList<GameGiftBean> gifts;
    private int hasBackgroundPic;
    private GameDetailGiftPanel giftPanel;

    public GameDatailGiftPager(RootActivity activity, ArrayList<GameGiftBean> gifts) {
        super(activity);
        this.gifts = gifts;
    }

    /** Call before the view is built; 1 gives light text for a picture background. */
    public void setHasBackgroundPic(int hasBackgroundPic) {
        this.hasBackgroundPic = hasBackgroundPic;
    }

    @Override
    public View onCreateView() {
        giftPanel = new GameDetailGiftPanel(activity);
        return giftPanel;
    }

    @Override
    public void onActivityCreated() {
        giftPanel.setData(gifts, hasBackgroundPic);
    }

    @Override
    public void loadData() {
    }

    @Override
    public String getPageName() {
        return "GameDatailGiftPager";
    }

    @Override
    public void onBack(int code, int arg1, int arg2, Object data) {
    }
}
