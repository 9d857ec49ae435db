/*
 * Draws a game's download or install button on a ProgressBar whose own drawables are removed, so
 * everything visible comes from drawButton. Each redraw asks AppManagerCenter for the app's
 * current state and picks a label and color, or a progress fill while downloading. onClick reads
 * the same state and starts the matching action. Paints, colors and labels are static and loaded
 * once by the first instance's initPaint, so all instances share them, downloadColor included.
 */
package com.prinorio.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.ui.datamgr.MyH5GameDataMgr;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

/**
 * 游戏详情下载按钮
 */
public class GameDetailProgressButton extends ProgressBar {
	private int viewW;
	private int viewH;
	private int textX;
	private int textY;
	private int textSize;
	private RectF viewRect;
	protected GameBean item;
	/**
	 * Shared by all instances; created only while paint is null, so later instances reuse the
	 * first one's setup.
	 */
	protected static Paint
		paint,paintBg,paintText,paintLoadBg;
	private static int strokeW,textColor,downloadColor;
	/**
	 * Corner radius in pixels, used for both axes of every rounded rectangle.
	 */
	private static float roundXY=48f;
	private static String installStr,installingStr,updateStr,continueStr,waitingStr,startGameStr,fetchStr,h5GameStr;
	private static int downloadStartColor,pauseColor;
	/**
	 * Writes the shared static, so every instance uses the new color on its next redraw, though
	 * only this one is invalidated here.
	 */
	public void setDownloadColor(int downloadColor) {
		GameDetailProgressButton.downloadColor = downloadColor;
		invalidate();
	}

	private boolean onTouching=false;
	/**
	 * Set only by the one-argument constructor, whose cast requires an Activity context.
	 */
	private Activity mContext;

	public GameDetailProgressButton(Context context) {
		super(context);
		mContext = (Activity) context;
		initPaint(context);
	}

	public GameDetailProgressButton(Context context, android.util.AttributeSet attrs) {  
		super(context,attrs);
		initAttrs(context, attrs);
		initPaint(context);
	}
	
	public GameDetailProgressButton(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 // This and the layout constructor read the styled color: index 0, default #FF752C,
		 // written to the shared static.
		 initAttrs(context, attrs);
		 initPaint(context);
	}
	
	private void initAttrs(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try{
        	downloadColor=ta.getColor(0, Color.parseColor("#FF752C"));
		}
		finally {
			// Recycled in finally so the TypedArray is released even if reading the color throws.
			ta.recycle();
		}
	}
			
	/**
	 * Removing both drawables stops ProgressBar from painting its own bar. initAttrs runs first,
	 * so a styled color already sits in downloadColor, and the orange resource is used only when
	 * it is still 0.
	 */
	protected void initPaint(Context context){
		setProgressDrawable(null);
		setIndeterminateDrawable(null);
		if(paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(strokeW);
			
			paintBg = new Paint();
			paintBg.setColor(0xFFB8E5FF);
			paintBg.setAntiAlias(true);
			paintBg.setAntiAlias(true);
			paintBg.setStyle(Paint.Style.FILL);
			
			paintText = new Paint();
			paintText.setAntiAlias(true);
			paintText.setTextAlign(Paint.Align.CENTER);
			
			paintLoadBg = new Paint();
			paintLoadBg.setAntiAlias(true);
			paintLoadBg.setStyle(Paint.Style.FILL);
			
			Resources res = context.getResources();
			textColor = res.getColor(R.color.white);
	      	if(downloadColor == 0){
				downloadColor = res.getColor(R.color.cmmn_orange);
			}
			downloadStartColor = res.getColor(R.color.start_blue);
			pauseColor = res.getColor(R.color.color_tv);
			installStr = context.getString(R.string.progress_btn_install);
			installingStr = context.getString(R.string.progress_btn_intalling);
			updateStr = context.getString(R.string.progress_btn_update);
			continueStr = context.getString(R.string.progress_continue);
			waitingStr = context.getString(R.string.progress_btn_wait);
			startGameStr = context.getString(R.string.progress_btn_start);
			fetchStr = context.getString(R.string.progress_btn_from_other);
			h5GameStr = context.getString(R.string.progress_h5_game);
		}
		
		invalidate();

	}

	/**
	 * Stores the bean and redraws; the state is looked up on every draw, so the button tracks
	 * download changes whenever something invalidates it.
	 */
	public void setGameInfo(GameBean item){
		this.item = item;
		invalidate();
	}


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawButton(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawButton(canvas);
	}
	
	/**
	 * A null item draws nothing. itemType 4 is handled first and returns, checking only whether
	 * the package exists. For other items the state picks the label, and states not listed draw
	 * nothing.
	 */
	private void drawButton(Canvas canvas){
		if(item == null) {
			return ;
		}
		if(item.itemType == 4) {
			if(AppManagerCenter.isAppExist(item.gamePkgName)) {
				drawNormalBg(canvas, startGameStr, downloadStartColor); 
			} else {
				drawNormalBg(canvas, fetchStr, downloadColor); 
			}
			return ;
		}
		switch (AppManagerCenter.getGameAppState(this.item.gamePkgName, item.gameCode, item.gameVersionCode)) {
		case AppManagerCenter.APP_STATE_UNEXIST:
			drawNormalBg(canvas, installStr,downloadColor);
			break;
		case AppManagerCenter.APP_STATE_DOWNLOADING:
			drawDownloadBg(canvas, null);
			break;
		case AppManagerCenter.APP_STATE_INSTALLED:
			drawNormalBg(canvas, startGameStr, downloadStartColor);
			break;
		case AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE:
			drawDownloadBg(canvas, continueStr);
			break;
		case AppManagerCenter.APP_STATE_WAIT:
			drawNormalBg(canvas, waitingStr,downloadColor);
			break;
		case AppManagerCenter.APP_STATE_DOWNLOADED:
			drawNormalBg(canvas, installStr,downloadColor);
			break;
		case AppManagerCenter.APP_STATE_UPDATE:
			drawNormalBg(canvas, updateStr,downloadColor);
			break;
		case 4103: // installing
			drawNormalBg(canvas, installingStr,downloadColor);
			break;
		}
		//H5游戏
		if(item.platform == 2) {
			drawNormalBg(canvas, h5GameStr,downloadColor);
		}
	}
		
	
	private void drawNormalBg(Canvas canvas, String text, int backColor){
		// A viewW of 0 means geometry is not cached yet; once set, it is not measured again.
		if(viewW == 0){
			initViewParams();
		}
		paint.setColor(backColor);
		this.viewRect.set(0, 0, this.viewW, this.viewH);
		canvas.drawRoundRect(this.viewRect, roundXY, roundXY, paint);
		drawText(canvas,text,textX,textY,textColor);
	}
	
	protected void drawText(Canvas canvas,String text,int x,int y,int color){
		paintText.setTextSize(textSize);
		paintText.setColor(color);
		canvas.drawText(text, x, y, paintText);
	}
	
	protected void drawDownloadBg(Canvas canvas, String progress) {
		int progressNow = AppManagerCenter.getDownloadProgress(item.gamePkgName);
		
		if(viewW == 0){
			initViewParams();
		}
		this.viewRect.set(0,0,this.viewW,this.viewH);
		
		// The offscreen layer lets SRC_ATOP act only on the pixels of the rounded background, so
		// the progress fill keeps its rounded corners.
		int restoreToCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
		
		paint.setColor(0xFFB8E5FF);
		canvas.save();
		canvas.drawRoundRect(this.viewRect, roundXY, roundXY, paint);
		
		Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		
		paint.setColor(downloadColor);
		paint.setXfermode(xfermode);
		// Multiplies before dividing so integer math keeps precision: viewW 300 at 40% gives
		// 300*40/100 = 120px of fill.
		canvas.drawRect(0,0,viewW*progressNow/100, viewH, paint);
		
		canvas.restore();
		// The xfermode is reset because paint is shared with drawNormalBg and with other
		// instances.
		paint.setXfermode(null);
		canvas.restoreToCount(restoreToCount);
		// A null label shows the percentage formatted by the progress string resource; otherwise
		// the given label is shown, such as the continue text when paused.
		drawText(canvas, progress == null ? getResources().getString(R.string.progress_btn_progess, progressNow) : progress,textX,textY,Color.WHITE);
	}
	
	private void initViewParams(){
		viewW = getMeasuredWidth();
		viewH = getMeasuredHeight();
		textX = viewW >> 1;		
		textSize = calculateTextSize();
		paintText.setTextSize(textSize);
		// Centers the glyphs vertically with baseline = (height - (ascent + descent)) / 2, where
		// ascent is negative; height 120, ascent -50 and descent 12 give (120 + 38) / 2 = 79.
		textY = (int)((viewH - (paintText.ascent()+paintText.descent()))/2.0f);
		viewRect = new RectF(0, 0, this.viewW, this.viewH);
	}
	
	private int calculateTextSize(){
		// Half the view height minus 2px, so a 100px-tall button uses 48px text.
		return (getHeight()/2) - 2;
	}

	
	/**
	 * Not attached to touch in this class, so the owner calls it. Platform 2 is checked before
	 * itemType 4, the reverse of drawButton's order, and the installing state or any unlisted
	 * state does nothing.
	 */
	public void onClick(){
		if(item == null) {
			return ;
		}
		if(item.platform == 2) {
			UIUtils.gotoBrowser(item.gameDownloadUrl);
			Log.e("h5game_bean", item.gameDownloadUrl);
			MyH5GameDataMgr.getInstance().addMyH5Game(item);
			return ;
		}
		if(item.itemType == 4) {
			if(AppManagerCenter.isAppExist(item.gamePkgName)) {
				UIUtils.startGame(this.item); 
			} else {
				UIUtils.gotoMarket(item.gamePkgName, item.gameCode);
			}
			return ;
		}
		switch (AppManagerCenter.getGameAppState(this.item.gamePkgName, item.gameCode, item.gameVersionCode)) {
		case AppManagerCenter.APP_STATE_UNEXIST:
		case AppManagerCenter.APP_STATE_UPDATE:
		case AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE:
			UIUtils.downloadApp(item);
			break;
		case AppManagerCenter.APP_STATE_DOWNLOADING:
		case AppManagerCenter.APP_STATE_WAIT:
			 // Downloading or waiting pauses, while missing, outdated or paused starts the
			 // download.
			 AppManagerCenter.pauseDownload(item,true);
			 break;
		case AppManagerCenter.APP_STATE_DOWNLOADED:
			 AppManagerCenter.installGameApk(item);
			 break;
		case AppManagerCenter.APP_STATE_INSTALLED:
			UIUtils.startGame(this.item);
			break;
		}
	}
	
	

	/**
	 * ACTION_DOWN sets onTouching and MOVE leaves it; any other action, such as up or cancel,
	 * clears it. Both cases redraw, and the return value comes from ProgressBar.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouching = true;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			onTouching = false;
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

}
