/*
 * Builds a horizontally scrolling strip of rounded screenshot thumbnails for a game detail screen.
 * setGameImgUrl rebuilds the strip from scratch. It empties the container and both URL lists,
 * inflates one item per screenshot, and loads each image thumbnail with Glide, sizing the item
 * once its bitmap arrives. Image entries fill the parallel big and small URL lists that a click
 * hands to the full-screen viewer, while video entries stay out of those lists. The type flag
 * picks the target width and is passed on to the viewer.
 */
package com.prinorio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinorio.beans.GameScreenshotBean;
import com.prinorio.ui.util.CommonUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * 游戏详情封面面板
 */
public class GameDetailCoverPanel extends MyHorizontalScrollView{
	Context ctx;	
	/**
	 * Container that receives the item views; setGameImgUrl needs it non-null, and setLv can
	 * replace the one looked up in the constructors.
	 */
	LinearLayout lv;
	/**
	 * Full-size and thumbnail URLs of the non-video screenshots, kept in the same order so index n
	 * in one matches index n in the other; click handlers read these live lists, not copies.
	 */
	private ArrayList<String> listBig=new ArrayList<>();
	private ArrayList<String> listSamll=new ArrayList<>();

	public GameDetailCoverPanel(Context context) {
		super(context);
		this.ctx = context;
		lv = findViewById(R.id.cover_list);
	}

    public GameDetailCoverPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
		lv = findViewById(R.id.cover_list);

    }

    public GameDetailCoverPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
		lv = findViewById(R.id.cover_list);

    }
    public void setVisiable(boolean selected){
    	setVisibility(selected?View.VISIBLE:View.GONE);
    }
    
    /**
     * Expects a non-null list, and an empty list leaves an empty strip. The lists are cleared
     * first so repeated calls do not pile up entries from an earlier game.
     */
    public void setGameImgUrl(final ArrayList<GameScreenshotBean> screenshots,final byte type){
		lv.removeAllViews();
		listBig.clear();
		listSamll.clear();
		final LayoutInflater inflater=LayoutInflater.from(ctx);
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		final int screenwidth = dm.widthPixels;
		final int screenheight = dm.heightPixels;
		
    	for(int i=0;i<screenshots.size();i++){
    		final GameScreenshotBean bean=screenshots.get(i);
    		final View view = inflater.inflate(R.layout.activity_gamedetail_cover_item, null);
    		final ImageView iconPlay=view.findViewById(R.id.cover_item_play_iv);
    		final ImageView iv=view.findViewById(R.id.cover_item_iv);
			iv.setTag(bean);
			// Videos get no visible thumbnail and no viewer entry, so the URL lists hold only
			// images.
			if(bean.isVideo==1){
				iv.setVisibility(View.GONE);
				iconPlay.setVisibility(View.GONE);
			}else {
				iv.setVisibility(View.VISIBLE);
				listBig.add(bean.gameImgBig);
				listSamll.add(bean.gameImgSmall);
			}

			final int currentItem=i;
			iv. setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bean.isVideo==1){
						if (bean.gameImgBig!=null){
							Log.i("videoURL",bean.gameImgBig);
							UIUtils.gotoGameDetailVideoActivity( bean.gameImgBig);
						}
					}else {
						iconPlay.setVisibility(INVISIBLE);
						// Maps the screenshot position to a position in the image-only lists by
						// subtracting the number of videos, read after the loop has filled
						// listBig. With screenshots [video, image, image], listBig has 2 entries,
						// so tapping position 1 opens index 1 - (3 - 2) = 0.
						UIUtils.gotoBigcoverActivity(listSamll, listBig, currentItem -(screenshots.size()-listBig.size()), type);
					}
				}
			});
			//圆角图片
			if (bean.gameImgSmall!=null&&!bean.gameImgSmall.isEmpty()&&bean.isVideo!=1){
				BitmapTransformation transformation;
				// Corner radius is 10dp converted to pixels; RGB_565 uses 2 bytes per pixel
				// instead of 4 and drops alpha.
				transformation=new RoundedCorners(CommonUtils.dip2px(ctx,10f));
				RequestOptions requestOptions = new RequestOptions()
						.placeholder(R.drawable.default_icon1)
						.transform(transformation)
						.format(DecodeFormat.PREFER_RGB_565);
				// type 0 fits each thumbnail to 800px wide and any other type to 480px, keeping
				// the aspect ratio.
				if (type==0){
					Glide.with(ctx)
							.asBitmap()
							.load(bean.gameImgSmall)
							.apply(requestOptions)
							.into(new CustomTarget<Bitmap>() {
								@Override
								public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
									int b_width = resource.getWidth();
									int b_height = resource.getHeight();
									// Scale is the target width over the bitmap width, so a
									// 400x225 bitmap gives 2.0 and an 800x450 item; the int cast
									// truncates fractions.
									double scale = 800d / b_width;
									LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int) (b_width * scale), (int) (b_height * scale));
									// Sets the size on the inflated item root, which was inflated
									// without a parent and so otherwise has only the default
									// parameters its container gives it in addView.
									view.setLayoutParams(lParams);
									Log.i("coverPanelImg", "toScale:" + scale + "-----imgwidth:" + b_width + "-----imgheight:" + b_height);
									iv.setImageBitmap(resource);
								}

								@Override
								public void onLoadCleared(@Nullable Drawable placeholder) {

								}
							});
				}else {
					Glide.with(ctx)
							.asBitmap()
							.load(bean.gameImgSmall)
							.apply(requestOptions)
							.into(new CustomTarget<Bitmap>() {
								@Override
								public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
									int b_width = resource.getWidth();
									int b_height = resource.getHeight();
									// Same sizing as the type 0 branch but to 480px, so a 240x135
									// bitmap scales by 2.0 to 480x270.
									double scale = 480d / b_width;
									LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int) (b_width * scale), (int) (b_height * scale));
									view.setLayoutParams(lParams);
									Log.i("coverPanelImg", "toScale:" + scale + "-----imgwidth:" + b_width + "-----imgheight:" + b_height);
									iv.setImageBitmap(resource);
								}

								@Override
								public void onLoadCleared(@Nullable Drawable placeholder) {

								}
							});
				}
			}
    		// The item is added at once with its placeholder, before its bitmap arrives, so strip
    		// order follows screenshot order whatever order the loads finish in.
    		lv.addView(view);
    	}
    }
	/**
	 * Replaces the container; setGameImgUrl writes into whichever container is set when it runs.
	 */
	public void setLv(LinearLayout lv) {
		this.lv = lv;
	}
	
			
}
