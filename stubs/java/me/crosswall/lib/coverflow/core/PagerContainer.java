package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the CoverFlow library's pager container (me.crosswall.lib.coverflow.core): a
 * FrameLayout around a ViewPager child that is narrower than the container, so the neighbouring
 * pages show beside it. Touches on those sides move the pager too.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager pager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The neighbouring pages are drawn outside the pager's bounds.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) getChildAt(0);
        pager.setClipChildren(false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Redraw the parts of the pages that lie outside the pager.
                invalidate();
            }
        });
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Gets the touches beside the pager and hands them on to it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(-pager.getLeft(), -pager.getTop());
        boolean handled = pager.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
