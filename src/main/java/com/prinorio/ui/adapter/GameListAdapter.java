/*
 * Shows games as rows, each with a download button. setData copies in the non-null entries and
 * redraws. While setDownlaodRefreshHandle is in force, each onRefreshUI from AppManagerCenter
 * redraws the list, and removeDownLoadHandler withdraws the same listener. onItemClick and
 * onItemLongClick take a row position from the list's owner, and do nothing when that position
 * falls outside the list.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.ui.datamgr.MyFavorDataMgr;
import com.prinorio.ui.dialog.PopmenuDialog;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.ProgressButton;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * A list of games, one row each with its download button. A tap opens the game's detail; a long
 * press offers to add it to the favourites or to share it.
 */
public class GameListAdapter extends BaseAdapter {

    private final Context ctx;
    /**
     * Owned by the adapter and filled by copying, so later changes to the list passed to setData
     * do not show.
     */
    private final ArrayList<GameBean> games = new ArrayList<GameBean>();
    /**
     * Any download refresh, whatever its key, redraws every row rather than only that game's row.
     */
    private final UIDownLoadListener listener = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String key) {
            notifyDataSetChanged();
        }
    };

    public GameListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /** Entries that are not games (null) are left out. */
    public void setData(ArrayList<GameBean> list) {
        // The list must not be null; the old rows are dropped before the new ones are copied in.
        games.clear();
        for (GameBean game : list) {
            if (game != null) {
                games.add(game);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Pair this with removeDownLoadHandler. Both pass the one listener field, so the removal
     * matches the registration.
     */
    public void setDownlaodRefreshHandle() {
        AppManagerCenter.setDownloadRefreshHandle(listener);
    }

    public void removeDownLoadHandler() {
        AppManagerCenter.removeDownloadRefreshHandle(listener);
    }

    public void onItemClick(int position, boolean from3rdMarket) {
        GameBean game = getItem(position);
        if (game != null) {
            UIUtils.gotoGameDetail(game.gameCode, game.gamePkgName, game.gameName, from3rdMarket, game.listcode);
        }
    }

    public void onItemLongClick(final RootActivity activity, int position) {
        final GameBean game = getItem(position);
        if (game == null) {
            return;
        }
        // The dialog's two entries are keyed by their string ids. The favourite entry adds the
        // game to MyFavorDataMgr, and any other key shares it.
        PopmenuDialog.newInstance(activity, R.string.game_list_menu_title,
                new int[]{R.string.game_list_menu_favor, R.string.share}, new PopmenuDialog.OnClickListener() {
                    @Override
                    public void onClick(int key) {
                        if (key == R.string.game_list_menu_favor) {
                            MyFavorDataMgr.getInstance().addMyFavor(game);
                        } else {
                            UIUtils.shareGame(activity, game);
                        }
                    }
                }).showPopMenu();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public GameBean getItem(int position) {
        // Returns null for a position outside the list instead of throwing; both click handlers
        // rely on that.
        return position >= 0 && position < games.size() ? games.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.homenew_item_game, parent, false);
        }
        // Reads the list directly, since the list view only asks for positions below getCount.
        final GameBean game = games.get(position);
        ImageView iconIV = convertView.findViewById(R.id.game_iv);
        if (!TextUtils.isEmpty(game.gameIconSmall)) {
            Glide.with(ctx).load(game.gameIconSmall)
                    .apply(new RequestOptions().placeholder(R.drawable.default_icon1).centerCrop()).into(iconIV);
        } else {
            iconIV.setImageResource(R.drawable.default_icon1);
        }
        ((TextView) convertView.findViewById(R.id.game_name_tv)).setText(
                game.gameRTFGameName != null ? Html.fromHtml(game.gameRTFGameName) : game.gameName);
        TextView discountTV = convertView.findViewById(R.id.home_game_discount_tv);
        // Same rule as the related-games grid: a set dctGame other than "10" shows the badge, so
        // "9" reads "9折". The text is set anyway, because a hidden badge is never seen.
        boolean discount = game.dctGame != null && !"10".equals(game.dctGame);
        discountTV.setVisibility(discount ? View.VISIBLE : View.GONE);
        discountTV.setText(game.dctGame + "折");
        TextView classTV = convertView.findViewById(R.id.game_type_tv);
        classTV.setText(game.gameClass);
        // An empty class or empty comment hides its view with GONE, so the row closes up.
        classTV.setVisibility(TextUtils.isEmpty(game.gameClass) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.game_size_tv)).setText(game.platform == 2 ? "" : game.gameSizeShow);
        TextView countTV = convertView.findViewById(R.id.download_count_tv);
        // Hidden when there is no count text. Platform 2 uses h5game_list_download instead of
        // game_list_download, and both strings are filled with that text.
        countTV.setVisibility(game.gameDownloadCountNick == null ? View.GONE : View.VISIBLE);
        countTV.setText(ctx.getString(game.platform == 2 ? R.string.h5game_list_download : R.string.game_list_download,
                game.gameDownloadCountNick));
        TextView descTV = convertView.findViewById(R.id.game_desc);
        descTV.setText(game.itemComment);
        descTV.setVisibility(TextUtils.isEmpty(game.itemComment) ? View.GONE : View.VISIBLE);
        final ProgressButton downloadBtn = convertView.findViewById(R.id.game_download_btn);
        // Rebound and given a new listener on every bind, because rows are recycled.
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
