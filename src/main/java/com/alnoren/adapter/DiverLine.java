/*
 * Item decoration for a LinearLayoutManager list. getItemOffsets reserves one pixel after each
 * item along the given orientation. onDraw paints a light grey rectangle into that gap for every
 * visible child, the last one included.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线：每一项后面一条1像素的浅灰线
 */
public class DiverLine extends RecyclerView.ItemDecoration {

    private static final int LINE_COLOR = 0xFFE5E5E5;
    private static final int LINE_SIZE = 1;

    private Paint paint = new Paint();
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private int orientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL或HORIZONTAL
     */
    public DiverLine(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(LINE_COLOR);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Vertical lists draw the line from the child's bottom across the list width
                // inside its padding, filling the one-pixel bottom offset. For example, a child
                // bottom of 120 draws from 120 to 121.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + LINE_SIZE, paint);
            } else {
                // Horizontal lists draw a one-pixel column at the child's right edge, between the
                // top and bottom padding.
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + LINE_SIZE, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Must match onDraw, otherwise the line would overlap the next item instead of sitting in
        // the gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, LINE_SIZE);
        } else {
            outRect.set(0, 0, LINE_SIZE, 0);
        }
    }
}
