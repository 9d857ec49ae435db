/*
 * Shows a black full-screen ViewPager whose pages are built on demand from the two URL lists in
 * the intent, one ImageView per big URL.
 */
package com.cytabex.ppc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prinorio.ui.util.UIUtils;

import java.util.ArrayList;

/**
 * The game's pictures full screen, one page each, starting at "currentItem": the big picture
 * ("big_url") over its small one ("small_url") while it loads. A tap closes the viewer.
 */
public class BigImgViewActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> small = getIntent().getStringArrayListExtra(UIUtils.BIGCOVER_SMALLURL);
		final ArrayList<String> big = getIntent().getStringArrayListExtra(UIUtils.BIGCOVER_BIGURL);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The big list alone sets the page count; a missing list yields no pages, so
				// instantiateItem never reads it.
				return big == null ? 0 : big.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(BigImgViewActivity.this);
				// The small list may be shorter or absent; those pages pass a null model to the
				// thumbnail request. For example, three big URLs and two small ones leave page 2
				// without a preview.
				String thumb = small != null && position < small.size() ? small.get(position) : null;
				Glide.with(BigImgViewActivity.this).load(big.get(position))
						.thumbnail(Glide.with(BigImgViewActivity.this).load(thumb)).into(iv);
				iv.setOnClickListener(v -> finish());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are not recycled: each removed ImageView is dropped, and a fresh one is
				// built when the page comes back.
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra(UIUtils.BIGCOVER_CURRENTITEM, 0));
	}

	@Override
	public String getActivityName() {
		return "BigImgViewActivity";
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
