/*
 * Shows the user's games in a grid, backed by the list MyGamesDataSource returned at construction.
 * initMyGameConvertView reuses a ViewHolder kept in the view's tag and resets both indicators. It
 * then binds the name, the icon and the state AppManagerCenter reports for the game's package,
 * code and version. onItemClick starts the game and onItemLongClick opens its detail page; both
 * ignore positions outside the list.
 */
package com.prinorio.ui.adapter;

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
import com.prinorio.download.AppManagerCenter;
import com.prinorio.local.datasource.mygame.MyGameBean;
import com.prinorio.local.datasource.mygame.MyGamesDataSource;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.List;

/**
 * The grid of "my games": icon and name, a spinner while the game downloads, a dot when an update
 * waits. A tap starts the game, a long press opens its detail.
 */
public abstract class MygamesBaseAdapter extends BaseAdapter {

    protected RootActivity activity;
    protected String listCode;
    protected List<MyGameBean> myGamesList;

    public MygamesBaseAdapter(RootActivity activity, String listCode) {
        this.activity = activity;
        this.listCode = listCode;
        // Fetched once here, after which getCount and getItem read this same list object on every
        // call.
        myGamesList = MyGamesDataSource.getInstance().getMyGames();
    }

    @Override
    public int getCount() {
        return myGamesList.size();
    }

    @Override
    public MyGameBean getItem(int position) {
        // Returns null rather than throwing for a position outside the list; getView and both
        // click handlers handle that null.
        return position >= 0 && position < myGamesList.size() ? myGamesList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initMyGameConvertView(convertView, position);
    }

    protected ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.mygameNameTV = view.findViewById(R.id.mygame_name_tv);
        holder.mygameIconIV = view.findViewById(R.id.mygame_icon_iv);
        holder.mygameStateIV = view.findViewById(R.id.mygame_state_iv);
        holder.roundPB = view.findViewById(R.id.round_pb);
        return holder;
    }

    protected View initMyGameConvertView(View convertView, int position) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout attributes of the item's root are not
            // applied from a parent here.
            convertView = LayoutInflater.from(activity).inflate(R.layout.mygames_item, null);
            holder = createHolder(convertView);
            // The holder rides in the view's tag, so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyGameBean game = getItem(position);
        // Both indicators start hidden on every bind, because a recycled cell may still show the
        // previous game's spinner or dot. INVISIBLE keeps their space, so cells keep one size.
        holder.mygameStateIV.setVisibility(View.INVISIBLE);
        holder.roundPB.setVisibility(View.INVISIBLE);
        // A null game leaves a blank name and the default icon.
        if (game == null) {
            holder.mygameNameTV.setText("");
            holder.mygameIconIV.setImageResource(R.drawable.default_icon1);
            return convertView;
        }
        holder.mygameNameTV.setText(game.gameName);
        if (!TextUtils.isEmpty(game.gameIconSmall)) {
            Glide.with(activity).load(game.gameIconSmall)
                    .apply(new RequestOptions().placeholder(R.drawable.default_icon1)).into(holder.mygameIconIV);
        } else {
            holder.mygameIconIV.setImageResource(R.drawable.default_icon1);
        }
        int state = AppManagerCenter.getGameAppState(game.gamePkgName, game.gameCode, game.gameVersionCode);
        // Downloading or waiting shows the spinner, and the update state shows the dot. Any other
        // state leaves both hidden.
        if (state == AppManagerCenter.APP_STATE_DOWNLOADING || state == AppManagerCenter.APP_STATE_WAIT) {
            holder.roundPB.setVisibility(View.VISIBLE);
        } else if (state == AppManagerCenter.APP_STATE_UPDATE) {
            holder.mygameStateIV.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void onItemClick(int position) {
        MyGameBean game = getItem(position);
        if (game != null) {
            UIUtils.startGame(game);
        }
    }

    public void onItemLongClick(int position) {
        MyGameBean game = getItem(position);
        if (game != null) {
            UIUtils.gotoGameDetail(game.gameCode, game.gamePkgName, game.gameName, listCode);
        }
    }

    /**
     * Cached views of one cell: mygameStateIV is the update dot and roundPB is the spinner.
     */
    public static class ViewHolder {
        public TextView mygameNameTV;
        public ImageView mygameIconIV;
        public View mygameStateIV;
        public View roundPB;
    }
}
