package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity (com.jeremyfeinstein.slidingmenu.lib.app): a
 * support FragmentActivity whose window holds a SlidingMenu, with the layout given to
 * setContentView above and the one given to setBehindContentView behind. Both are in the window,
 * so findViewById finds views in either.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(layoutResID);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Shows the menu when it is hidden and hides it when it shows.
     */
    public void toggle() {
        slidingMenu.toggle();
    }
}
