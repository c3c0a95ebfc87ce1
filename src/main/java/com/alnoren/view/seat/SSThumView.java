/*
 * Draws a scaled-down copy of the seat map from the same cell conditions, selection set and
 * colours as SSView, so selections appear here without copying any data. setSeats stores
 * references and redraws; later changes show when SSView invalidates this view.
 */
package com.alnoren.view.seat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

/**
 * 选座图的缩略图：整张座位图缩小画在控件里，颜色和SSView相同。数据由SSView.init传入
 */
public class SSThumView extends View {

    private int columns;
    private int rows;
    private ArrayList<ArrayList<Integer>> conditions;
    /**
     * Holds row * columns + column indexes and is the same Set object that SSView changes.
     */
    private Set<Integer> selected;
    private Paint paint = new Paint();

    public SSThumView(Context context) {
        super(context);
    }

    public SSThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 与SSView共用同一份座位状态和已选集合，SSView选座变化时重画
     */
    void setSeats(int columns, int rows, ArrayList<ArrayList<Integer>> conditions, Set<Integer> selected) {
        this.columns = columns;
        this.rows = rows;
        this.conditions = conditions;
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (conditions == null || columns <= 0 || rows <= 0) {
            return;
        }
        // Cells are square, sized so the whole grid fits, then centred: a 300 by 100 view with 20
        // columns and 10 rows gets cell min(15, 10) = 10, left (300 - 200) / 2 = 50, top 0 and gap
        // 2, so each seat is a 6 by 6 square.
        float cell = Math.min((float) getWidth() / columns, (float) getHeight() / rows);
        float left = (getWidth() - cell * columns) / 2;
        float top = (getHeight() - cell * rows) / 2;
        float gap = cell / 5;
        for (int row = 0; row < rows && row < conditions.size(); row++) {
            ArrayList<Integer> line = conditions.get(row);
            for (int column = 0; column < columns && column < line.size(); column++) {
                int condition = line.get(column);
                if (condition == SSView.SEAT_NONE) {
                    continue;
                }
                paint.setColor(SSView.seatColor(condition, selected.contains(row * columns + column)));
                float x = left + column * cell;
                float y = top + row * cell;
                canvas.drawRect(x + gap, y + gap, x + cell - gap, y + cell - gap, paint);
            }
        }
    }
}
