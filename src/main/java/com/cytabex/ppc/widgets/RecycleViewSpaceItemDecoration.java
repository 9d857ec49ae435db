package com.cytabex.ppc.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing (px) for a linear list: leftRight on both sides and topBottom above and below each
 * item, the two along the list's direction only once between neighbours.
 */
public class RecycleViewSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int topBottom;

    public RecycleViewSpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(first ? leftRight : 0, topBottom, leftRight, topBottom);
        } else {
            outRect.set(leftRight, first ? topBottom : 0, leftRight, topBottom);
        }
    }
}
