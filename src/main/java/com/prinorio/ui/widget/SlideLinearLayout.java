package com.prinorio.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Root layout of the action bar screens. When enabled, a drag to the right that starts at the
 * left edge moves the page with the finger and closes the activity once it passes a third of the
 * width; a shorter drag puts the page back. When disabled every touch goes to the children.
 */
public class SlideLinearLayout extends LinearLayout {
	private final int edge;
	private final int touchSlop;
	private boolean slideEnabled;
	private boolean fromEdge;
	private boolean sliding;
	private float downX;
	private float downY;

	public SlideLinearLayout(Context context) {
		super(context);
		edge = (int) (24 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void enableSlide(boolean enable) {
		slideEnabled = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slideEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		track(ev);
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slideEnabled) {
			return super.onTouchEvent(ev);
		}
		track(ev);
		int action = ev.getActionMasked();
		if (sliding && action == MotionEvent.ACTION_MOVE) {
			scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (sliding && action == MotionEvent.ACTION_UP && ev.getX() - downX > getWidth() / 3f) {
				scrollTo(-getWidth(), 0);
				((Activity) getContext()).finish();
			} else {
				scrollTo(0, 0);
			}
			sliding = false;
		}
		return fromEdge;
	}

	private void track(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			fromEdge = downX < edge;
			sliding = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge && !sliding) {
			float dx = ev.getX() - downX;
			sliding = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
	}
}
