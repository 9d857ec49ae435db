/*
 * Favourite-games list built on ExpandGameListAdapter, adding a per-game menu with detail, share
 * and delete actions. initMenuView inflates the menu and wires its three entries to one listener
 * that acts on the inherited focusGame, and updateMenuView shows the menu for any non-null game.
 * Delete asks for confirmation in a StartGameDialog and then removes the game through
 * MyFavorDataMgr. The activity kept here supplies dialogs, strings and sharing until release
 * clears it.
 */
package com.prinorio.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.prinorio.beans.GameBean;
import com.prinorio.ui.datamgr.MyFavorDataMgr;
import com.prinorio.ui.dialog.StartGameDialog;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.activity.RootActivity;

/**
 * 我的收藏游戏列表
 */
public class MyFavorAdapter extends ExpandGameListAdapter {

    private static final String TAG_DEL_FAVOR = "tag_del_fav";

    private RootActivity activity;

    public MyFavorAdapter(RootActivity activity) {
        // The base adapter gets the application context, while the activity itself is kept for
        // dialogs, strings and sharing.
        super( activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    protected void initMenuView() {
        menuView = LayoutInflater.from(ctx).inflate(R.layout.item_fav_menu,null);
        View.OnClickListener clickListener = getOnClickListener();
        menuView.findViewById(R.id.detail_ll).setOnClickListener(clickListener);
        menuView.findViewById(R.id.share_fav_ll).setOnClickListener(clickListener);
        menuView.findViewById(R.id.del_fav_ll).setOnClickListener(clickListener);
    }

    private View.OnClickListener getOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action needs the focused game; with none, taps on the menu do nothing.
                if(focusGame==null){
                    return;
                }
                switch (v.getId()){
                    case R.id.detail_ll:
                        UIUtils.gotoGameDetail(focusGame.gameCode,focusGame.gamePkgName,focusGame.gameName,focusGame.listcode);
                        break;
                    case R.id.share_fav_ll:
                        UIUtils.shareGame(activity, focusGame);
                        break;
                    case R.id.del_fav_ll:
                        showDelFavorDlg();
                        break;
                }
            }
        };
    }

    private void showDelFavorDlg() {
        if (focusGame == null) {
            return;
        }
        String strTitle = activity.getString(R.string.remove_title);
        String strMsg = activity.getString(R.string.remove_tip, focusGame.gameName);
        String sure = activity.getString(R.string.ok);
        String cancel = activity.getString(R.string.cancel);
        // The dialog is shown before the confirm listener is attached; nothing is removed unless
        // the confirm button is tapped.
        StartGameDialog startGameDialog = new StartGameDialog(activity,strTitle,strMsg);
        startGameDialog.show();
        startGameDialog.setOnSureClickListener(new StartGameDialog.OnSureClickListener() {
            @Override
            public void sureClick() {
                // focusGame is read at confirm time, so the game removed is whichever one is
                // focused then, which may differ from the one named in the message.
                if (focusGame == null) {
                    return;
                }
                MyFavorDataMgr.getInstance().removeMyFavor(focusGame);
            }
        });
    }


    /**
     * Removes the focused game only for TAG_DEL_FAVOR; other tags and extra are ignored.
     */
    public void doPositiveClick(String tag, Object extra) {
        if (focusGame == null) {
            return;
        }
        if (TAG_DEL_FAVOR.equals(tag)) {
            MyFavorDataMgr.getInstance().removeMyFavor(focusGame);
        }
    }

    @Override
    protected void updateMenuView(GameBean gb) {
        if(gb==null){
            return;
        }
        // Every non-null game shows the same menu; a null game leaves its visibility unchanged.
        menuView.setVisibility(View.VISIBLE);
    }

    public void release(){
        // Only the activity reference is cleared; the menu and inherited state stay.
        activity = null;
    }

}
