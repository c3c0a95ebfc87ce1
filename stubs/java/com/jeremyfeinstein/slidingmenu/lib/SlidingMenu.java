package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): a content view
 * above and a menu view behind it. Showing the menu moves the content to the right until only the
 * behind offset of it is left in view; a tap on that part hides the menu again. The menu is
 * hidden while the content covers it.
 */
public class SlidingMenu extends FrameLayout {

    /** A swipe to the right that starts at the content's left margin shows the menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    /** The width of the margin a swipe starts in, 48dp. */
    private final int marginWidth;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;
    private boolean swipeFromMargin;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /**
     * Inflates the content, in place of any earlier one.
     */
    public void setContent(int layoutResID) {
        above.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, above);
    }

    /**
     * Inflates the menu, in place of any earlier one.
     */
    public void setMenu(int layoutResID) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, behind);
    }

    /**
     * The width of the shadow at the content's edge. No shadow drawable is set, so none is drawn.
     */
    public void setShadowWidthRes(int resID) {
        shadowWidth = getResources().getDimensionPixelSize(resID);
    }

    /**
     * How much of the content stays in view while the menu shows; the menu gets the rest.
     */
    public void setBehindOffsetRes(int resID) {
        behindOffset = getResources().getDimensionPixelSize(resID);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
        placeContent();
    }

    /**
     * How much the menu darkens while it slides in, 0 to 1. The content moves at once here, so
     * the menu is never seen half open.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Where a swipe may start to show the menu: {@link #TOUCHMODE_MARGIN}.
     */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        placeContent();
    }

    private void showContent() {
        menuShowing = false;
        behind.setVisibility(INVISIBLE);
        placeContent();
    }

    private void placeContent() {
        above.setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            handleTouch(ev);
        }
        return true;
    }

    /**
     * @return true when the gesture is the menu's, so the content does not get it
     */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (menuShowing && ev.getX() >= above.getTranslationX()) {
                    showContent();
                    return true;
                }
                downX = ev.getX();
                swipeFromMargin = !menuShowing && touchModeAbove == TOUCHMODE_MARGIN
                        && downX < marginWidth;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeFromMargin && ev.getX() - downX > touchSlop) {
                    swipeFromMargin = false;
                    showMenu();
                    return true;
                }
                break;
        }
        return false;
    }
}
