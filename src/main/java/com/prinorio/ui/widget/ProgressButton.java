/*
 * Draws a game action button on top of a ProgressBar whose own drawables are cleared, taking its
 * label and color from the state AppManagerCenter reports for the game. The host must call the
 * public onClick method to perform the action that matches that state. The paints, colors and
 * label strings are static, built once by the first instance's initPaint, and shared by every
 * button. Writes to downloadColor through initAttrs or setDownloadColor therefore affect all
 * buttons. The view geometry is cached lazily from the measured size the first time a background
 * is drawn, and nothing is drawn until setGameInfo supplies a game.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.ui.datamgr.MyH5GameDataMgr;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

public class ProgressButton extends ProgressBar {
    /**
     * Being static, this is shared across instances; initPaint falls back to a color resource only
     * while it is still 0.
     */
    private static int downloadColor = 0;
    private static int pauseColor = 0;
    private static int downloadStartColor = 0;
    private static int strokeW = 0;
    private static int textColor = 0;
    /**
     * This corner radius, in pixels, is used for both the x and y rounding of every background.
     */
    private static float roundXY = 48;

    private boolean onTouching = false;

    private Context ctx;
    protected static Paint paint = null;
    protected static Paint paintBg = null;
    protected static Paint paintText = null;
    protected static Paint paintLoadBg = null;
    /**
     * A value of 0 means the geometry has not been cached yet; the draw helpers call
     * initViewParams while it is 0.
     */
    private int viewW = 0;
    private int viewH = 0;
    private int textX = 0;
    private int textY = 0;

    protected GameBean item;
    private RectF viewRect;
    private int textSize;

    private static String installStr;
    private static String installingStr;
    private static String updateStr;
    private static String continueStr;
    private static String waitingStr;
    private static String startGameStr;
    private static String fetchStr;
    private static String h5GameStr;

    /**
     * This changes the shared color for every ProgressButton but only invalidates this one, so
     * other buttons show it on their next redraw.
     */
    public void setDownloadColor(int color) {
        downloadColor = color;
        invalidate();
    }

    public ProgressButton(Context context) {
        super(context);
        this.ctx = context;
        initPaint(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        initAttrs(context, attrs);
        initPaint(context);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        initPaint(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressButton);
        try {
            // Index 0 is the first attribute of the ProgressButton styleable. The TypedArray is
            // recycled in finally even if reading it throws.
            downloadColor = a.getColor(0, Color.parseColor("#FF752C"));
        } finally {
            a.recycle();
        }
    }

    protected void initPaint(Context context) {
        // With both drawables cleared, the ProgressBar paints nothing of its own, and drawButton
        // supplies all the visuals.
        setProgressDrawable(null);
        setIndeterminateDrawable(null);
        // Only the first instance builds the shared paints and strings; later instances reuse them
        // and do not reread resources from their own context.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeW);

            paintBg = new Paint();
            paintBg.setColor(0xffb8e5ff);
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
            // initAttrs runs before this, so a color read from XML on the first instance stops the
            // resource fallback.
            if (downloadColor == 0)
                downloadColor = res.getColor(R.color.cmmn_orange);
            downloadStartColor = res.getColor(R.color.start_blue);
            pauseColor = res.getColor(R.color.color_tv);
            installStr = context
                    .getString(R.string.progress_btn_install);
            installingStr = context
                    .getString(R.string.progress_btn_intalling);
            updateStr = context
                    .getString(R.string.progress_btn_update);
            continueStr = context
                    .getString(R.string.progress_continue);
            waitingStr = context
                    .getString(R.string.progress_btn_wait);
            startGameStr = context
                    .getString(R.string.progress_btn_start);
            fetchStr = context.getString(R.string.progress_btn_from_other);
            h5GameStr = context.getString(R.string.progress_h5_game);
        }
        invalidate();
    }

    public void setGameInfo(GameBean item) {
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

    private void drawButton(Canvas canvas) {
        // The branch order matters: an itemType 4 game returns before the install state is
        // queried, and a state with no case draws nothing.
        if (item == null)
            return;
        // item type 4: start the game if installed, otherwise fetch it from the market
        if (item.itemType == 4) {
            if (AppManagerCenter.isAppExist(item.gamePkgName))
                drawNormalBg(canvas, startGameStr, downloadStartColor);
            else
                drawNormalBg(canvas, fetchStr, downloadColor);
            return;
        }
        switch (AppManagerCenter.getGameAppState(item.gamePkgName, item.gameCode, item.gameVersionCode)) {
            case AppManagerCenter.APP_STATE_UNEXIST:
                drawNormalBg(canvas, installStr, downloadColor);
                break;
            case AppManagerCenter.APP_STATE_DOWNLOADING:
                drawDownloadBg(canvas, null);
                break;
            case AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE:
                drawDownloadBg(canvas, continueStr);
                break;
            case AppManagerCenter.APP_STATE_DOWNLOADED:
                drawNormalBg(canvas, installStr, downloadColor);
                break;
            case AppManagerCenter.APP_STATE_INSTALLED:
                drawNormalBg(canvas, startGameStr, downloadStartColor);
                break;
            case AppManagerCenter.APP_STATE_UPDATE:
                drawNormalBg(canvas, updateStr, downloadColor);
                break;
            case AppManagerCenter.APP_STATE_WAIT:
                drawNormalBg(canvas, waitingStr, downloadColor);
                break;
            case 4103:
                drawNormalBg(canvas, installingStr, downloadColor);
                break;
        }
        // platform 2: H5 game
        if (item.platform == 2) {
            drawNormalBg(canvas, h5GameStr, downloadColor);
        }
    }

    private void drawNormalBg(Canvas canvas, String str, int color) {
        if (viewW == 0)
            initViewParams();
        paint.setColor(color);
        // The rounded background fills the whole measured area, with the text centered using the
        // cached coordinates.
        viewRect.set(0, 0, viewW, viewH);
        canvas.drawRoundRect(viewRect, roundXY, roundXY, paint);
        drawText(canvas, str, textX, textY, textColor);
    }

    protected void drawDownloadBg(Canvas canvas, String str) {
        // p is treated as a percentage of the width.
        int p = AppManagerCenter.getDownloadProgress(item.gamePkgName);
        if (viewW == 0)
            initViewParams();
        viewRect.set(0, 0, viewW, viewH);
        // The offscreen layer lets SRC_ATOP keep the progress fill only where the rounded shape
        // was drawn, so the bar is clipped to the rounded corners; restoreToCount then composites
        // the layer back.
        int sc = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        paint.setColor(0xffb8e5ff);
        canvas.save();
        canvas.drawRoundRect(viewRect, roundXY, roundXY, paint);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(
                PorterDuff.Mode.SRC_ATOP);
        paint.setColor(downloadColor);
        paint.setXfermode(porterDuffXfermode);
        // For example, a width of 300 at 40 percent fills 300 * 40 / 100 = 120 pixels from the
        // left.
        canvas.drawRect(0, 0, viewW * p / 100, viewH, paint);
        canvas.restore();
        // The paint is static and shared, so the transfer mode must be cleared, or later
        // drawNormalBg calls on any button would draw with SRC_ATOP.
        paint.setXfermode(null);

        canvas.restoreToCount(sc);
        if (str == null)
            str = getResources().getString(R.string.progress_btn_progess, p);
        drawText(canvas, str, textX, textY, Color.WHITE);
    }

    private void initViewParams() {
        viewW = this.getMeasuredWidth();
        viewH = this.getMeasuredHeight();
        // Half the width is used because paintText centers text horizontally on x.
        textX = (viewW >> 1);
        textSize = calculateTextSize();
        paintText.setTextSize(textSize);
        // Ascent is negative, so this centers the glyphs vertically; for example, a height of 80
        // with ascent -30 and descent 8 gives (80 + 22) / 2 = 51 as the baseline.
        textY = (int) ((viewH - (paintText.ascent() + paintText.descent())) / 2);
        viewRect = new RectF(0, 0, viewW, viewH);
    }

    protected void drawText(Canvas canvas, String text, int x, int y,
                            int textColor) {
        paintText.setTextSize(textSize);
        paintText.setColor(textColor);
        canvas.drawText(text, x, y, paintText);
    }

    private int calculateTextSize() {
        // This uses the laid-out height rather than the measured height; a height of 80 gives a
        // text size of 38.
        return (getHeight() / 2 - 2);
    }

    public void onClick() {
        if (item == null)
            return;
        // The H5 check comes first here, matching drawButton, where the H5 label is drawn last and
        // so is the one shown.
        if (item.platform == 2) {
            UIUtils.gotoBrowser(item.gameDownloadUrl);
            MyH5GameDataMgr.getInstance().addMyH5Game(item);
            return;
        }
        if (item.itemType == 4) {
            if (AppManagerCenter.isAppExist(item.gamePkgName))
                UIUtils.startGame(item);
            else
                UIUtils.gotoMarket(item.gamePkgName, item.gameCode);
            return;
        }
        // Unexist, paused and update start or resume a download; downloading and waiting pause it;
        // downloaded installs; installed launches. Any other state does nothing.
        switch (AppManagerCenter.getGameAppState(item.gamePkgName, item.gameCode, item.gameVersionCode)) {
            case AppManagerCenter.APP_STATE_UNEXIST:
            case AppManagerCenter.APP_STATE_DOWNLOAD_PAUSE:
            case AppManagerCenter.APP_STATE_UPDATE:
                UIUtils.downloadApp(item);
                break;
            case AppManagerCenter.APP_STATE_DOWNLOADING:
            case AppManagerCenter.APP_STATE_WAIT:
                AppManagerCenter.pauseDownload(item, true);
                break;
            case AppManagerCenter.APP_STATE_DOWNLOADED:
                AppManagerCenter.installGameApk(item);
                break;
            case AppManagerCenter.APP_STATE_INSTALLED:
                UIUtils.startGame(item);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down press sets the touching flag and a move leaves it alone, while any other action,
        // such as up or cancel, clears it; each change forces a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouching = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                onTouching = false;
                invalidate();
        }
        // Passing the event to super keeps the base view's touch handling and return value.
        return super.onTouchEvent(event);
    }
}
