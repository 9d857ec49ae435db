/*
 * Feeds a grid of hot games, showing at most HOT_GAMES_SHOW_COUNT entries from the list given to
 * setGamesList, each with icon, name and discount badge. getView hands off to
 * initMyGameConvertView, which reuses the tagged ViewHolder built by createHolder; both methods
 * are protected and can be overridden. onItemClick opens the detail page for a position's game.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinorio.beans.GameBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotGamesAdapter extends BaseAdapter {

    public static final int HOT_GAMES_SHOW_COUNT = 16;

    protected Context ctx;
    protected ArrayList<GameBean> games = new ArrayList<>();

    public HotGamesAdapter(Context ctx){
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        int games_size = games.size();
        // Caps the count at 16 even when more games are set, so the extra games are never shown.
        return games_size > HOT_GAMES_SHOW_COUNT ?HOT_GAMES_SHOW_COUNT:games_size;
    }

    @Override
    public GameBean getItem(int position) {
        // Out-of-range positions give null instead of throwing; initMyGameConvertView and
        // onItemClick both check for it.
        if(position >= 0 && position < games.size()){
            return games.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected ViewHolder createHolder(View view){
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.gameIconIV = view.findViewById(R.id.hotgames_iv);
        viewHolder.gameNameTV = view.findViewById(R.id.hotgames_tv);
        viewHolder.discountTV = view.findViewById(R.id.hotgames_discount_tv);
        return viewHolder;
    }

    protected View initMyGameConvertView(View convertView,int position){
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(ctx).inflate(R.layout.hotgames_item,null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GameBean bean = getItem(position);
        if(bean != null){
            // With no icon URL, any pending Picasso load on this recycled view is cancelled first,
            // so it cannot later overwrite the default icon.
            if(bean.gameIconSmall!=null&&!bean.gameIconSmall.isEmpty()){
                Picasso.with(ctx).load(bean.gameIconSmall).placeholder(R.drawable.default_icon1).into(holder.gameIconIV);
            }else{
                Picasso.with(ctx).cancelRequest(holder.gameIconIV);
                holder.gameIconIV.setImageResource(R.drawable.default_icon1);
            }

            holder.gameNameTV.setText(bean.gameName);
            // A discount of "10" shows no badge.
            if(bean.dctGame!=null&&!"10".equals(bean.dctGame)){
                holder.discountTV.setVisibility(View.VISIBLE);
                String discount = bean.dctGame +"折";
                holder.discountTV.setText(discount);
            }else{
                holder.discountTV.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initMyGameConvertView(convertView,position);
    }

    public void setGamesList(ArrayList<GameBean> games){
        // Null or empty input is ignored and the old list stays. The list is kept by reference,
        // not copied, and nothing is notified, so the caller must call notifyDataSetChanged.
        if(games==null||games.isEmpty()){
            return;
        }
        this.games = games;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped here instead of being passed to BaseAdapter.
        if(observer!=null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * A position out of range does nothing.
     */
    public void onItemClick(int pos){
        GameBean gameBean = getItem(pos);
        if(gameBean==null){
            return;
        }
        UIUtils.gotoGameDetail(gameBean.gameCode,gameBean.gamePkgName,gameBean.gameName,gameBean.listcode);
    }

    protected class ViewHolder{
        ImageView gameIconIV;
        TextView gameNameTV;
        TextView discountTV;
    }
}
