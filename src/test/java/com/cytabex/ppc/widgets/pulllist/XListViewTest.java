/*
 * Drives a pull-to-refresh list view with synthetic touches and footer clicks, then checks which
 * listener callbacks fire and how the header and footer react. Each test builds a laid-out list of
 * two rows. The list's listener is registered with id 7; it appends each callback to the shared
 * calls list and answers hasMoreData from the more flag. The tests assert on calls, on header
 * heights and on the footer hint text.
 */
package com.cytabex.ppc.widgets.pulllist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinorio.zeropone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
    /**
     * Holds each refresh or load-more callback as its name followed by the listener id, so
     * "refresh7" means onRefresh was called with 7.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Returned by hasMoreData; the footer test sets it to false so that further clicks stop
     * loading.
     */
    private boolean more = true;

    private XListView listWithRows() {
        Application app = RuntimeEnvironment.getApplication();
        XListView list = new XListView(app);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh(int id) { calls.add("refresh" + id); }
            public boolean hasMoreData(int id) { return more; }
            public void onLoadMore(int id) { calls.add("more" + id); }
        }, 7);
        list.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b"))));
        // Measuring and laying out at 480 by 800 gives the list real children, so getChildAt(0) in
        // a test finds the header.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullPastHeaderRefreshesWithIdAndStopsOnNewData() {
        XListView list = listWithRows();
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // Nine moves from 60 to 460 in steps of 50 drag 450 pixels below the down at 10, past the
        // header's height.
        for (int y = 60; y <= 460; y += 50) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 460);
        assertEquals(Arrays.asList("refresh7"), calls);
        View header = list.getChildAt(0);
        // After the release, the header is held at its content's full height while the refresh
        // runs.
        assertEquals(header.findViewById(R.id.xlistview_header_content).getLayoutParams().height, header.getLayoutParams().height);

        ((ArrayAdapter<?>) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // Changing the adapter's data collapses the header to zero height, which ends the refresh.
        assertEquals(0, header.getLayoutParams().height);
    }

    @Test
    public void footerLoadsMoreWithIdOnlyWhileThereIsMore() {
        XListView list = listWithRows();
        View footer = list.findViewById(R.id.xlistview_footer_content);
        TextView hint = list.findViewById(R.id.xlistview_footer_hint_textview);
        footer.performClick();
        // The second click while the first load is running adds no second "more7".
        footer.performClick();
        assertEquals(Arrays.asList("more7"), calls);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xlistview_footer_hint_loading), hint.getText().toString());

        more = false;
        // stopLoadMore ends the load; with more now false, the footer shows the no-more hint and a
        // later click no longer calls onLoadMore.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(Arrays.asList("more7"), calls);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xlistview_footer_hint_no_more), hint.getText().toString());
    }
}
