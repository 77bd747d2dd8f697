package com.media.its.mytvnet.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes itself to its content on any axis whose spec is not EXACTLY.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    // measured width and height of the last measured child, margins included
    private int[] childSize = new int[2];

    /**
     * Example: getOrientation() not HORIZONTAL, three children each 100x40 with margins, AT_MOST spec gives
     * height 120 and width 100 taken from the first child. On an EXACTLY axis the given size is
     * used instead.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = 0;
        int height = 0;
        int recyclerWidth = View.MeasureSpec.getSize(widthSpec);
        int recyclerHeight = View.MeasureSpec.getSize(heightSpec);
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);
            if (getOrientation() == HORIZONTAL) {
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
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? recyclerWidth : width, heightMode == View.MeasureSpec.EXACTLY ? recyclerHeight : height);
    }

    /**
     * Padding from getPaddingLeft() + getPaddingRight() and getPaddingTop() + getPaddingBottom() is passed as used space so the child spec leaves room
     * for it.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {
        final View view = recycler.getViewForPosition(position);
        // When no view comes back, dimensions keep the previous child's values, so that size is
        // added again.
        if (view != null) {
            final RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);

            // Margins are added here so the summed totals include them.
            dimensions[0] = view.getMeasuredWidth() + p.leftMargin+p.rightMargin;
            dimensions[1] = view.getMeasuredHeight() + p.bottomMargin+p.topMargin;

            recycler.recycleView(view);
        }
    }


    protected MyGridLayoutManager() {
        super(null, 1);
    }
}
