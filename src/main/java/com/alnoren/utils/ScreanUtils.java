/*
 * Reads the display size in pixels from the context's resource metrics, which follow the current
 * orientation.
 */
package com.alnoren.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreanUtils {

    /**
     * 屏幕宽高，单位px：x为宽，y为高
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
