/*
 * Draws a vertical, non-looping list of adapter texts with the item at the fractional position
 * centred between two lines, and lets drags, flings and settles move that position. Every position
 * change goes through setPosition, which clamps to the item range, rounds to choose currentItem
 * and calls each listener when that changes. MOVE events shift the position directly; UP or CANCEL
 * hands a fling or a short snap scroll to the Scroller, and computeScroll turns the scroller's
 * pixel offset back into a position on each frame, using the rounded integer row height.
 */
package com.alnoren.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器（不循环）。显示visibleItems行，中间一行为选中项；拖动、快滑后都停在某一项上。
 * 选中项每次变化（滚动中或setCurrentItem）都会先更新，再通知所有OnWheelChangedListener
 */
public class WheelView extends View {

    private static final int COLOR_CURRENT = Color.parseColor("#333333");
    private static final int COLOR_OTHER = Color.parseColor("#666666");
    private static final int COLOR_LINE = Color.parseColor("#DDDDDD");
    /**
     * Duration in milliseconds of the snap scroll that settle starts.
     */
    private static final int SETTLE_DURATION = 200;

    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /** 中间一行对应的位置，单位为项，滚动时带小数 */
    private float position = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private Drawable centerDrawable;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    /**
     * Row height used before layout gives the view a height, and as the per-row height in the size
     * onMeasure asks for.
     */
    private float defaultItemHeight;
    private float textPadding;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        // The stroke is kept at least 1 so the lines stay visible where 1dp is less than a pixel.
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
        defaultItemHeight = dp(40);
        textPadding = dp(8);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 换数据后选中第一项，不通知监听
     */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Stopping the scroller keeps a running fling from feeding positions from the old data
        // into computeScroll.
        scroller.forceFinished(true);
        currentItem = 0;
        position = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // The laid-out height is shared equally among the rows, so this also changes the row
        // height.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 中间选中行的背景
     */
    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第index项（超出范围时取最近的一项），有变化时通知监听
     */
    public void setCurrentItem(int index) {
        // With no items there is nothing to select, so the call is ignored.
        if (getItemsCount() == 0) {
            return;
        }
        // Stops any fling or snap so that it can't pull the position away from the requested item
        // afterwards.
        scroller.forceFinished(true);
        setPosition(index);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getItemHeight() {
        // After layout, each row gets an equal share of the height, e.g. 200px over 5 rows is
        // 40px; before layout the dp default is used.
        return getHeight() > 0 ? (float) getHeight() / visibleItems : defaultItemHeight;
    }

    /**
     * 滚动换算用的整数行高
     */
    private int getScrollItemHeight() {
        // Scroller works in int pixels, so the height is rounded and kept at least 1, which
        // prevents a division by zero in computeScroll.
        return Math.max(1, Math.round(getItemHeight()));
    }

    /**
     * 移到position（限制在第一项和最后一项之间），离中间最近的一项成为选中项
     */
    private void setPosition(float newPosition) {
        int max = Math.max(0, getItemsCount() - 1);
        // With 10 items, -0.3 becomes 0 and 9.6 becomes 9; with no items max is 0, so the position
        // stays at 0.
        position = Math.max(0, Math.min(max, newPosition));
        // Rounding picks the nearest item: 2.4 selects item 2 and 2.5 selects item 3, so during a
        // drag the listeners fire as the centre line passes halfway between items.
        int item = Math.round(position);
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // currentItem is updated before the loop, so a listener calling getCurrentItem sees
            // the new value.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        // The wanted width comes from the widest item text, and the wanted height is visibleItems
        // rows of the default height.
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                textWidth = Math.max(textWidth, textPaint.measureText(text, 0, text.length()));
            }
        }
        // resolveSize keeps an exact parent size and caps at an at-most limit; otherwise it uses
        // the widest text plus padding on both sides.
        int width = resolveSize((int) (textWidth + 2 * textPadding), widthMeasureSpec);
        int height = resolveSize((int) (visibleItems * defaultItemHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerTop = centerY - itemHeight / 2;
        float centerBottom = centerY + itemHeight / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, (int) centerTop, getWidth(), (int) centerBottom);
            centerDrawable.draw(canvas);
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerBottom, getWidth(), centerBottom, linePaint);

        int count = getItemsCount();
        // One extra row is drawn beyond half the visible rows on each side so that partly scrolled
        // edge rows are painted; 5 visible rows at position 3.4 draw items 0 to 7.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, (int) Math.floor(position) - half);
        int last = Math.min(count - 1, (int) Math.ceil(position) + half);
        // Ascent is negative, so this offset moves the baseline down by half the glyph box and
        // centres the text on y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        float availWidth = Math.max(0, getWidth() - 2 * textPadding);
        for (int i = first; i <= last; i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text == null) {
                continue;
            }
            // Long texts are cut with an ellipsis to fit between the side paddings.
            text = TextUtils.ellipsize(text, textPaint, availWidth, TextUtils.TruncateAt.END);
            textPaint.setColor(i == currentItem ? COLOR_CURRENT : COLOR_OTHER);
            // Each item sits (i - position) rows from the centre; at position 2.5, item 2 is drawn
            // half a row above the centre.
            float y = centerY + (i - position) * itemHeight + textOffset;
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Dragging down (dy > 0) lowers the position and brings earlier items to the
                // centre; a 20px drag with 40px rows moves back half an item.
                setPosition(position - dy / getItemHeight());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture never flings; slow releases snap to the nearest item.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocityY) > minFlingVelocity) {
                    fling(velocityY);
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 快滑，终点调整到某一项上
     */
    private void fling(float velocityY) {
        int itemHeight = getScrollItemHeight();
        int maxY = (getItemsCount() - 1) * itemHeight;
        // The position maps to pixel y = position * itemHeight; the velocity is negated because a
        // finger moving down leads to smaller positions, and y is bounded to 0..maxY.
        scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocityY, 0, 0, 0, maxY);
        // The end point is rounded to a whole row, e.g. 130 with 40px rows becomes 120 (item 3),
        // so the fling stops on an item.
        int finalY = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
        scroller.setFinalY(Math.max(0, Math.min(maxY, finalY)));
        // invalidate leads to a draw, which calls computeScroll and advances the scroller.
        invalidate();
    }

    /**
     * 停在离中间最近的一项上
     */
    private void settle() {
        int itemHeight = getScrollItemHeight();
        int start = Math.round(position * itemHeight);
        // At position 2.3 with 40px rows, start is 92 and target is 80, so this is a 12px scroll
        // back to item 2.
        int target = Math.round(position) * itemHeight;
        if (start != target) {
            scroller.startScroll(0, start, 0, target - start, SETTLE_DURATION);
            invalidate();
        } else {
            // Already aligned in pixels, so the float is set exactly to the integer item.
            setPosition(Math.round(position));
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame, the scroller's pixel offset is converted back to items with the same
            // rounded row height used to start it.
            setPosition((float) scroller.getCurrY() / getScrollItemHeight());
            if (scroller.isFinished()) {
                // Rounding on the last frame removes any fraction left by the pixel division.
                setPosition(Math.round(position));
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
