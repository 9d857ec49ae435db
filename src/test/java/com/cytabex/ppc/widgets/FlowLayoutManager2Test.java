/*
 * Lays out four items of width 100, 100, 120 and 250 and height 30 with FlowLayoutManager2 and 5
 * px spacing in a 300 px wide RecyclerView. It checks each item's position and that the list's
 * height wraps its rows. With 10 px of spacing per item, 100+100 fit in one row (220). Adding 130
 * would need 350, so the third wraps, and 260 plus the third's 130 would exceed 300, so the fourth
 * gets its own row. Each row is 40 tall: 30 plus 5 above and below.
 */
package com.cytabex.ppc.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutManager2Test {

    @Test
    public void wrapsItemsIntoRowsAndWrapsHeight() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        rv.setLayoutManager(new FlowLayoutManager2());
        rv.addItemDecoration(new SpaceItemDecoration(5));
        final int[] widths = {100, 100, 120, 250};
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(widths[viewType], 30));
                return new RecyclerView.ViewHolder(v) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            // Each position has its own view type, so onCreateViewHolder can give every item its
            // own width from widths.
            public int getItemViewType(int position) { return position; }
            public int getItemCount() { return widths.length; }
        });
        // The width is exact and the height unspecified, so the measured height comes from the
        // layout manager's rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 300, rv.getMeasuredHeight());

        // items are 110 wide with their spacing: two fit in 300, the third wraps, the fourth gets its own row
        int[][] expected = {{5, 5}, {115, 5}, {5, 45}, {5, 85}};
        for (int i = 0; i < widths.length; i++) {
            View child = rv.getLayoutManager().findViewByPosition(i);
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
        }
        // Three rows of 40 px each give 120.
        assertEquals(120, rv.getMeasuredHeight());
    }
}
