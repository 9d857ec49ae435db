/*
 * Shows a titled list of gift packages for a game. init inflates the layout into this panel, sets
 * the fixed title and attaches one GameDetailGiftAdapter to the ListView for the panel's lifetime.
 * setData then hands each new gift list, with its type flag, to that same adapter.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinorio.beans.GameGiftBean;
import com.prinorio.ui.adapter.GameDetailGiftAdapter;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * 游戏礼包面板
 */
public class GameDetailGiftPanel extends LinearLayout implements AdapterView.OnItemClickListener {
	private TextView panelTitleTV;
	private ListView panelLV;
	private GameDetailGiftAdapter giftAdapter;
	public GameDetailGiftPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameDetailGiftPanel(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_gamedetail_giftpanel, this);
		panelTitleTV=findViewById(R.id.panel_title_tv);
		panelTitleTV.setText(R.string.gamedetail_gift_title);
		panelLV = findViewById(R.id.gift_panel_lv);
		giftAdapter = new GameDetailGiftAdapter(context);
		panelLV.setAdapter(giftAdapter);
		panelLV.setOnItemClickListener(this);
	}
	
	public void setVisiable(boolean b) {
		setVisibility(b?View.VISIBLE:View.GONE);
	}
	/**
	 * The list and type go straight to the adapter, which decides how they are stored and shown.
	 */
	public void setData(ArrayList<GameGiftBean> mGifts,int type) {
		giftAdapter.setGifts(mGifts,type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
