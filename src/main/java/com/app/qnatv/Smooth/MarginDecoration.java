/*
 * Gives every item of a RecyclerView an equal margin on all four sides, computed once in pixels
 * from the screen density.
 */
package com.app.qnatv.Smooth;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps an 8dp margin around every card of a list.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        // The 8dp margin is scaled by density and truncated: density 2.0 gives 16 pixels, 1.5
        // gives 12, and 1.33 gives 10.
        margin = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
