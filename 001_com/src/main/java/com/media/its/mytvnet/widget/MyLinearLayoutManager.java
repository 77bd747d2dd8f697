package com.media.its.mytvnet.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes itself to its content on any axis whose spec is not EXACTLY.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    // measured width and height of the last measured child, margins included
    private int[] childSize = new int[2];

    /**
     * Example: g() equals HORIZONTAL, four children each 80x50 with margins, AT_MOST spec gives
     * width 320 and height 50 taken from the first child. On an EXACTLY axis the given size is
     * used instead.
     */
    @Override
    public void a(RecyclerView.p recycler,
                          RecyclerView.t state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = 0;
        int height = 0;
        int recyclerWidth = View.MeasureSpec.getSize(widthSpec);
        int recyclerHeight = View.MeasureSpec.getSize(heightSpec);
        final int count = F();
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);
            if (g() == HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        g(widthMode == View.MeasureSpec.EXACTLY ? recyclerWidth : width, heightMode == View.MeasureSpec.EXACTLY ? recyclerHeight : height);
    }

    /**
     * Padding from A() + C() and B() + D() is passed as used space so the child spec leaves room
     * for it.
     */
    private void measureChild(RecyclerView.p recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {
        final View view = recycler.c(position);
        // When no view comes back, dimensions keep the previous child's values, so that size is
        // added again.
        if (view != null) {
            final RecyclerView.j p =
                    (RecyclerView.j) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    A() + C(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    B() + D(), p.height);
            view.measure(childWidthSpec, childHeightSpec);

            // Margins are added here so the summed totals include them.
            dimensions[0] = view.getMeasuredWidth() + p.leftMargin+p.rightMargin;
            dimensions[1] = view.getMeasuredHeight() + p.bottomMargin+p.topMargin;

            recycler.a(view);
        }
    }


    protected MyLinearLayoutManager() {
        super(null);
    }
}
