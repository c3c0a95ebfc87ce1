package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Stand-in for the screen helper of the MultiImageSelector library (me.nereo).
 */
public class ScreenUtils {

    /**
     * @return the screen size in pixels, width in x and height in y
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
