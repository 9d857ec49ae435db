/*
 * Fills the header of a game detail screen (icon, name, size, download count, discount badge and
 * tags) from a GameBean. init inflates the layout and caches its children once, and setGameBean
 * then writes the fields. Type 1 switches the texts to white and dims the discount badge to half
 * opacity. Platform 2 games get a blank size and a played-by count instead of an install count.
 */
package com.prinorio.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.prinorio.beans.GameBean;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * 游戏头部面板
 */
@SuppressLint("ResourceAsColor")
public class GameDetailDTPanel extends LinearLayout {
	private ImageView gameiconIV;
	private TextView gameNameTV;
	private TextView gameSizeTV;
	private TextView gameDownloadCountTV;
	private TextView gameDiscountTV;
	private TextView gameApplicableAgeTv,gameTagTv;
	private LabelsView game_labels;
	private Context context;

	public GameDetailDTPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameDetailDTPanel(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates with this panel as parent, so the layout's children become children of this
	 * LinearLayout and can be found right after.
	 */
	private void init(Context context) {
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_gamedetail_dtpanel, this);
		gameiconIV = findViewById(R.id.dt_game_icon);
		gameNameTV=findViewById(R.id.dt_gamename_tv);
		gameSizeTV=findViewById(R.id.game_size_tv);
		gameDownloadCountTV=findViewById(R.id.game_download_count_tv);
		gameDiscountTV=findViewById(R.id.game_discount_tv);
		gameApplicableAgeTv=findViewById(R.id.game_applicable_age_tv);
		gameTagTv=findViewById(R.id.game_tag_tv);
		game_labels = findViewById(R.id.game_labels);


	}
	
	public void setVisiable(boolean b) {
		setVisibility(b?View.VISIBLE:View.GONE);
	}
	
	/**
	 * A null bean returns without touching any view, leaving whatever an earlier call set.
	 */
	public void setGameBean(final GameBean bean,int type) {
		if(bean==null) {
			return ;
		}
		gameiconIV.setVisibility(View.VISIBLE);
		setGameicon(bean.gameIconSmall,type);
		if (type==1){
			gameNameTV.setTextColor(Color.WHITE);
			gameSizeTV.setTextColor(Color.WHITE);
			gameDownloadCountTV.setTextColor(Color.WHITE);
			gameTagTv.setTextColor(Color.WHITE);
		}else {
			gameNameTV.setTextColor(Color.BLACK);
			gameSizeTV.setTextColor(getResources().getColor(R.color.gray99));
			gameDownloadCountTV.setTextColor(getResources().getColor(R.color.gray99));
			gameTagTv.setTextColor(getResources().getColor(R.color.gray99));
		}
		setGamename(bean.gameName);
	
	
		if(bean.platform == 2) {
			gameSizeTV.setText("");
		} else {
			gameSizeTV.setText(bean.gameSizeShow);
		}
		
		// An empty nickname leaves the count text unchanged; the suffix says players for platform
		// 2 and installs otherwise.
		if(!TextUtils.isEmpty(bean.gameDownloadCountNick)) {
			if(bean.platform == 2) {
				gameDownloadCountTV.setText(bean.gameDownloadCountNick + "人玩过");
			} else {
				gameDownloadCountTV.setText("| " + bean.gameDownloadCountNick + "次安装");
			}
		} 
		
		// "10" is skipped because 10折 means full price. The badge is only made visible here, so
		// without a discount its layout default applies.
		if(!TextUtils.isEmpty(bean.dctGame) && !"10".equals(bean.dctGame)) {
			gameDiscountTV.setVisibility(View.VISIBLE);
			gameDiscountTV.setText(bean.dctGame + "折");
			if (type==1){
				gameDiscountTV.setAlpha(0.5f);
			}
		}
		// Tags arrive as one comma-separated string. labels is final so the click listener can map
		// a position back to its text: "RPG,Action" gives two labels, and tapping position 1
		// searches for "Action".
		final ArrayList<String> labels = new ArrayList<>();
		if (!TextUtils.isEmpty(bean.getGameTag())){
			for (String s : bean.getGameTag().split(",")) {
				labels.add(s);
			}
		}
		game_labels.setLabels(labels);
		game_labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
			@Override
			public void onLabelClick(TextView label, Object data, int position) {
				UIUtils.gotoSearchTagActivity(labels.get(position));
			}
		});
		// Tags longer than one character show commas as bars, so "RPG,Action" reads "RPG|Action";
		// null or one-character tags are set as they are.
		if (bean.getGameTag()!=null&&bean.getGameTag().length()>1){
			String s = bean.getGameTag().replaceAll(",", "|");
			gameTagTv.setText(s);
		}else {
			gameTagTv.setText((bean.getGameTag()));
		}

		
	}
	/**
	 * True when the activity is null, finishing, or destroyed (isDestroyed exists only from API
	 * 17); Glide.with rejects a destroyed activity.
	 */
	public static boolean isDestroy(Activity mActivity) {
		return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
	}
	
	/**
	 * Needs the panel's context to be an Activity because of the cast. Returns true whenever the
	 * URL is non-empty, even when the load is skipped for a finishing activity; corners are
	 * rounded by 15dp.
	 */
	private boolean setGameicon(String url, int type){
		if(gameiconIV != null && !TextUtils.isEmpty(url)){
			BitmapTransformation transformation = null;
			transformation=new RoundedCorners(CommonUtils.dip2px(context,15f));

			RequestOptions requestOptions = new RequestOptions();
			requestOptions.transform(transformation).placeholder(R.drawable.default_icon1);
			if (!isDestroy((Activity) context))
			Glide.with(context)
					.load(url)
					.apply(requestOptions)
					.into(gameiconIV);
			return true;
		} 
		return false;

	}
	
	/**
	 * Returns false and keeps the previous text when the name is empty.
	 */
	private boolean setGamename(String gamename){
		if(gameNameTV != null && !TextUtils.isEmpty(gamename)){
			gameNameTV.setText(gamename);
			return true;
		}
		return false;
	}

	
}
