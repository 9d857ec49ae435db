/*
 * Robolectric tests that run the same finger drag across a 480 by 800 SlideLinearLayout with
 * sliding on and with it off. With sliding on, the test expects the host activity to be finishing.
 * With sliding off, it expects the activity to stay and the child to receive every event.
 */
package com.prinorio.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideLinearLayoutTest {
    /**
     * Counts onTouchEvent calls on the child made by layoutIn. JUnit builds a new test instance
     * for each test method, so the count starts at zero in each test.
     */
    private int childTouches;

    private void dragFromEdge(SlideLinearLayout layout) {
        long t = SystemClock.uptimeMillis();
        // The x positions of one gesture at y 100: DOWN at 5 px near the left edge, two MOVEs,
        // then UP at 300, so four events in all.
        float[] xs = {5, 40, 200, 300};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times are t plus the index, one millisecond apart, all sharing down time t.
            // The last argument is metaState 0.
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xs[i], 100, 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private SlideLinearLayout layoutIn(Activity activity) {
        SlideLinearLayout layout = new SlideLinearLayout(activity);
        View child = new View(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                childTouches++;
                return true;
            }
        };
        layout.addView(child, 480, 800);
        // Measure and layout give the layout its real 480 by 800 bounds before any touch; without
        // them its width would be 0 when the events arrive.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return layout;
    }

    @Test
    public void edgeDragClosesTheScreenWhenEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideLinearLayout layout = layoutIn(activity);
        layout.enableSlide(true);
        dragFromEdge(layout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disabledLayoutForwardsTheDragToItsChild() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideLinearLayout layout = layoutIn(activity);
        layout.enableSlide(false);
        dragFromEdge(layout);
        assertFalse(activity.isFinishing());
        // 4 means the DOWN, both MOVEs and the UP all reached the child's onTouchEvent.
        assertEquals(4, childTouches);
    }
}
