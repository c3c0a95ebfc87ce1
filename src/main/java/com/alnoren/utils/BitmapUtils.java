/*
 * Renders a laid-out view into a bitmap and rescales bitmaps.
 */
package com.alnoren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图片帮助类
 */
public class BitmapUtils {

    /**
     * 把已布局好的View画到一张同样大小的图片上
     */
    public static Bitmap getBitmapFromView(View view) {
        // Width and height come from the last layout; a view not yet laid out has size 0, and
        // createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 缩放到指定宽高（px）
     */
    public static Bitmap zoom(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
