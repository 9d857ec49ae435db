/*
 * Binds a game's gift packs to list rows. setGifts swaps in both the list and the colour scheme,
 * then redraws. getView fills each row with the pack's name, its contents and the remaining count.
 * Until setGifts is called, the adapter reports no rows.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinorio.beans.GameGiftBean;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * The gift packs of a game: name, contents and how many are left. type 1 is the dark (picture)
 * background, with light text.
 */
public class GameDetailGiftAdapter extends BaseAdapter {

    private final Context ctx;
    /**
     * Held as passed, not copied; null means no rows.
     */
    private ArrayList<GameGiftBean> gifts;
    /**
     * Colour scheme shared by every row: 1 gives white text, and any other value gives the black,
     * gray and orange scheme.
     */
    private int type;

    public GameDetailGiftAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setGifts(ArrayList<GameGiftBean> gifts, int type) {
        this.gifts = gifts;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public GameGiftBean getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.gamedetail_gift_item, parent, false);
        }
        GameGiftBean gift = getItem(position);
        TextView nameTV = convertView.findViewById(R.id.gift_name_tv);
        TextView contentTV = convertView.findViewById(R.id.gift_content_tv);
        TextView remainTV = convertView.findViewById(R.id.gift_remain_tv);
        nameTV.setText(gift.giftName);
        contentTV.setText(gift.giftContent);
        // The remaining count fills the placeholder of the gift_remain string resource.
        remainTV.setText(ctx.getString(R.string.gift_remain, gift.giftRemainNum));
        int light = ctx.getResources().getColor(R.color.white);
        // All three colours are set on every bind, because setGifts can change the scheme and a
        // recycled row keeps the colours it was last drawn with.
        nameTV.setTextColor(type == 1 ? light : ctx.getResources().getColor(R.color.cmmn_black));
        contentTV.setTextColor(type == 1 ? light : ctx.getResources().getColor(R.color.gray99));
        remainTV.setTextColor(type == 1 ? light : ctx.getResources().getColor(R.color.cmmn_orange));
        return convertView;
    }
}
