/*
 * Draws a tappable seat map and turns taps into seat selections. init stores the grid and clears
 * the selection; onMeasure derives the height from the width; layoutMap, run at each draw and tap,
 * finds the square cell size and map origin. onTap maps a tap to a cell, asks the listener, and
 * updates the selected set, which the optional thumbnail reads too.
 */
package com.alnoren.view.seat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alnoren.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 选座图：上方是银幕，左边是排名，每格按座位状态上色（可选、已选、已售），点座位通过OnSeatClickListener通知。
 * 座位图缩放到控件宽度，高度不够时按高度缩放。init之前什么也不画
 */
public class SSView extends View {

    /** 座位状态，和ZuoweiActivity的list_seat_conditions一致 */
    static final int SEAT_NONE = 0;
    /**
     * Only SEAT_FREE cells take taps; SEAT_NONE cells are skipped when drawing, and SEAT_SOLD
     * cells are drawn but ignore taps.
     */
    static final int SEAT_FREE = 1;
    static final int SEAT_SOLD = 2;

    static final int COLOR_FREE = Color.parseColor("#CFD8DC");
    static final int COLOR_SELECTED = Color.parseColor("#43A047");
    static final int COLOR_SOLD = Color.parseColor("#E53935");
    private static final int COLOR_SCREEN = Color.parseColor("#B0BEC5");
    private static final int COLOR_TEXT = Color.parseColor("#757575");

    private int columns;
    private int rows;
    private ArrayList<SeatInfo> rowInfos;
    private ArrayList<ArrayList<Integer>> conditions;
    private SSThumView thumView;
    /** 座位之间的空隙，px */
    private int seatSpacing;
    private int screenWidth;
    /** 已选座位，值为 row * columns + column */
    private Set<Integer> selected = new HashSet<>();
    private OnSeatClickListener onSeatClickListener;

    private Paint seatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float padding;
    private float labelWidth;
    private float screenHeight;

    private float cellSize;
    private float mapLeft;
    private float mapTop;

    private float downX;
    private float downY;
    /**
     * Scaled touch slop in px: the most a finger may move between down and up for the touch to
     * count as a tap.
     */
    private int touchSlop;

    public SSView(Context context) {
        this(context, null);
    }

    public SSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Margins are fixed in dp and converted once to px here: padding sits left, right and
        // below the map, labelWidth holds row labels, and screenHeight is the strip for the screen
        // bar.
        padding = dp(8);
        labelWidth = dp(24);
        screenHeight = dp(28);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 传入座位数据后开始绘制
     *
     * @param columns     每排格子数
     * @param rows        排数
     * @param rowInfos    每排的排名
     * @param conditions  conditions.get(row).get(column)：0无座位，1可选，2已售
     * @param thumView    缩略图，可为null
     * @param seatSpacing 座位之间的空隙，px
     * @param screenWidth 屏幕宽度，控件宽度未定时按它排版
     */
    public void init(int columns, int rows, ArrayList<SeatInfo> rowInfos, ArrayList<ArrayList<Integer>> conditions,
                     SSThumView thumView, int seatSpacing, int screenWidth) {
        this.columns = columns;
        this.rows = rows;
        this.rowInfos = rowInfos;
        this.conditions = conditions;
        this.thumView = thumView;
        this.seatSpacing = seatSpacing;
        this.screenWidth = screenWidth;
        // Cleared rather than replaced, so the set handed to the thumbnail and later changed by
        // onTap stays one object.
        selected.clear();
        if (thumView != null) {
            thumView.setSeats(columns, rows, conditions, selected);
        }
        requestLayout();
        invalidate();
    }

    public void setOnSeatClickListener(OnSeatClickListener onSeatClickListener) {
        this.onSeatClickListener = onSeatClickListener;
    }

    private boolean hasData() {
        return conditions != null && columns > 0 && rows > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width, as inside a horizontal scroller, falls back to the screenWidth
        // passed to init, which is 0 before init.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? screenWidth : MeasureSpec.getSize(widthMeasureSpec);
        int wanted = 0;
        if (hasData()) {
            // Height follows from width: at density 3, a 1080 px width leaves 1080 - 72 - 48 = 960
            // px, 48 px cells for 20 columns, and for 10 rows a wanted height of 84 + 480 + 24 =
            // 588 px, which resolveSize caps or overrides by the height spec.
            float cell = (width - labelWidth - 2 * padding) / columns;
            wanted = (int) (screenHeight + rows * cell + padding);
        }
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    /**
     * 按当前控件大小算出格子边长和座位图的位置
     */
    private void layoutMap() {
        float availW = getWidth() - labelWidth - 2 * padding;
        float availH = getHeight() - screenHeight - padding;
        // The smaller of the width-limited and height-limited cells wins so the whole grid fits,
        // floored at 0 when the margins exceed the view: availW 960 and availH 292 for 20 by 10
        // seats give min(48, 29.2) = 29.2.
        cellSize = Math.max(0, Math.min(availW / columns, availH / rows));
        // Leftover width is split on both sides to centre the map; with cell 29.2 the map is 584
        // wide and mapLeft is 24 + 72 + 188 = 284.
        mapLeft = padding + labelWidth + (availW - cellSize * columns) / 2;
        mapTop = screenHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        layoutMap();

        // 银幕
        float mid = mapLeft + cellSize * columns / 2;
        // The bar is half the map width but at least 80 dp wide, so it stays visible over narrow
        // grids.
        float half = Math.max(cellSize * columns / 4, dp(40));
        seatPaint.setColor(COLOR_SCREEN);
        rect.set(mid - half, dp(4), mid + half, dp(10));
        canvas.drawRoundRect(rect, dp(3), dp(3), seatPaint);
        textPaint.setTextSize(dp(11));
        canvas.drawText(getContext().getString(R.string.ssview_yingmu), mid, dp(23), textPaint);

        // Spacing is capped at a quarter of the cell and split on both sides: seatSpacing 20 with
        // a 48 px cell gives min(20, 12) / 2 = 6 px per side, a 36 px seat.
        float inset = Math.min(seatSpacing, cellSize / 4) / 2f;
        float corner = cellSize / 6;
        textPaint.setTextSize(Math.min(cellSize * 0.6f, dp(12)));
        for (int row = 0; row < rows && row < conditions.size(); row++) {
            float top = mapTop + row * cellSize;
            if (rowInfos != null && row < rowInfos.size() && !TextUtils.isEmpty(rowInfos.get(row).getDesc())) {
                // ascent is negative, so subtracting half of descent plus ascent centres the text
                // vertically on the row's middle.
                float baseline = top + cellSize / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(rowInfos.get(row).getDesc(), padding + labelWidth / 2, baseline, textPaint);
            }
            ArrayList<Integer> line = conditions.get(row);
            for (int column = 0; column < columns && column < line.size(); column++) {
                int condition = line.get(column);
                if (condition == SEAT_NONE) {
                    continue;
                }
                seatPaint.setColor(seatColor(condition, selected.contains(row * columns + column)));
                float left = mapLeft + column * cellSize;
                rect.set(left + inset, top + inset, left + cellSize - inset, top + cellSize - inset);
                canvas.drawRoundRect(rect, corner, corner, seatPaint);
            }
        }
    }

    /**
     * 座位颜色：已售红色，已选绿色，可选浅灰
     */
    static int seatColor(int condition, boolean isSelected) {
        // Sold wins over selection; any other condition is drawn as free or selected, and callers
        // skip SEAT_NONE before asking.
        if (condition == SEAT_SOLD) {
            return COLOR_SOLD;
        }
        return isSelected ? COLOR_SELECTED : COLOR_FREE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that moves less than touchSlop on both axes is a tap; longer moves
                // and cancels change nothing.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 点在可选座位上：未选的先问canAdd再选中并回调select，已选的先问caDelete再取消并回调cancelSelect。
     * 已售座位和空格不响应
     */
    private void onTap(float x, float y) {
        layoutMap();
        // The left and top checks are needed because the int cast truncates toward zero: 10 px
        // left of the map with 48 px cells gives -0.2, which would become column 0.
        if (cellSize <= 0 || x < mapLeft || y < mapTop) {
            return;
        }
        int column = (int) ((x - mapLeft) / cellSize);
        int row = (int) ((y - mapTop) / cellSize);
        if (column >= columns || row >= rows || row >= conditions.size() || column >= conditions.get(row).size()) {
            return;
        }
        if (conditions.get(row).get(column) != SEAT_FREE || onSeatClickListener == null) {
            return;
        }
        // Same encoding the thumbnail reads: row 2, column 5 with 20 columns gives 45.
        Integer index = row * columns + column;
        if (selected.contains(index)) {
            if (onSeatClickListener.caDelete(column, row)) {
                // The set and both views are updated before the callback, so the listener sees the
                // new state; rowType is always false from here.
                selected.remove(index);
                refresh();
                onSeatClickListener.cancelSelect(column, row, false);
            }
        } else {
            if (onSeatClickListener.canAdd(column, row)) {
                selected.add(index);
                refresh();
                onSeatClickListener.select(column, row, false);
            }
        }
    }

    private void refresh() {
        invalidate();
        if (thumView != null) {
            thumView.invalidate();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
