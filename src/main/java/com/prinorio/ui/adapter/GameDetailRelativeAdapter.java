/*
 * Shows related games as grid cells. setMyGameBeans swaps the list and redraws, and getView binds
 * each cell's icon, name, size, discount badge and download button. onItemClick is called by the
 * grid's owner with a cell position and opens that game's detail page, tagged with the listCode
 * given at construction.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinorio.beans.GameBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.ProgressButton;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/** The grid of a game's related games, each cell with its download button; a tap opens its detail. */
public class GameDetailRelativeAdapter extends BaseAdapter {

    private final Context ctx;
    /**
     * Passed on to every detail page opened from this grid.
     */
    private final String listCode;
    private ArrayList<GameBean> games;

    public GameDetailRelativeAdapter(Context ctx, String listCode) {
        this.ctx = ctx;
        this.listCode = listCode;
    }

    public void setMyGameBeans(ArrayList<GameBean> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    public void onItemClick(int position) {
        GameBean game = getItem(position);
        // The position must lie within the list, because getItem does no bounds check.
        UIUtils.gotoGameDetail(game.gameCode, game.gamePkgName, game.gameName, listCode);
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public GameBean getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_gamethree_cell, parent, false);
        }
        GameBean game = getItem(position);
        ImageView iconIV = convertView.findViewById(R.id.game_icon_iv);
        // An empty icon URL skips Glide and shows the default icon at once; otherwise the default
        // icon is the placeholder while the image loads.
        if (!TextUtils.isEmpty(game.gameIconSmall)) {
            Glide.with(ctx).load(game.gameIconSmall)
                    .apply(new RequestOptions().placeholder(R.drawable.default_icon1)).into(iconIV);
        } else {
            iconIV.setImageResource(R.drawable.default_icon1);
        }
        ((TextView) convertView.findViewById(R.id.game_name_tv)).setText(game.gameName);
        ((TextView) convertView.findViewById(R.id.game_size_tv)).setText(game.platform == 2 ? "" : game.gameSizeShow);
        TextView discountTV = convertView.findViewById(R.id.game_discount_tv);
        // The badge shows only when dctGame is set and is not exactly "10"; for example "8" gives
        // a visible badge reading "8折". The text is set even when the badge is hidden, so the
        // "null折" from a null dctGame is never seen.
        discountTV.setVisibility(game.dctGame != null && !"10".equals(game.dctGame) ? View.VISIBLE : View.GONE);
        discountTV.setText(game.dctGame + "折");
        final ProgressButton downloadBtn = convertView.findViewById(R.id.game_download_btn);
        // The button is rebound to this cell's game and gets a fresh listener on every bind,
        // because cells are recycled; the listener calls this cell's own button.
        downloadBtn.setGameInfo(game);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadBtn.onClick();
            }
        });
        return convertView;
    }
}
