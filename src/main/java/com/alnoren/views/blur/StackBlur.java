/*
 * Blurs a bitmap by running a horizontal and then a vertical sliding-window average twice, passing
 * pixels back and forth between two int arrays, and writes the result into the bitmap it returns.
 * blur picks the bitmap to write into, boxRows and boxColumns hand each row or column to boxLine,
 * and clamp repeats edge pixels for window positions outside the image.
 */
package com.alnoren.views.blur;

import android.graphics.Bitmap;

/**
 * 图片模糊。按行、按列各做两遍滑动窗口均值（box blur），两遍叠加即为stack blur的三角形权重
 */
public class StackBlur {

    /**
     * @param sentBitmap       原图
     * @param radius           模糊半径，单位px
     * @param canReuseInBitmap 为true且原图可修改时直接写回原图，否则在副本上模糊
     * @return 模糊后的图片
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // A null config is replaced with ARGB_8888, and the copy is requested mutable because
            // setPixels later writes into it.
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = sentBitmap.copy(config, true);
        }
        // A radius below 1 returns the chosen bitmap untouched, which is still a copy when the
        // original could not be reused.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        // Each pass writes into the other array, so no pass overwrites pixels that its window
        // still has to read.
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // The radius is split over the two rounds: radius 5 gives r1 = 2 and r2 = 3, while radius
        // 1 gives r1 = 0, a one-pixel window, so the first round leaves the pixels unchanged.
        int r1 = radius / 2;
        int r2 = radius - r1;
        // Rows read pix into tmp and columns read tmp back into pix, so the result is in pix after
        // each round.
        boxRows(pix, tmp, w, h, r1);
        boxColumns(tmp, pix, w, h, r1);
        boxRows(pix, tmp, w, h, r2);
        boxColumns(tmp, pix, w, h, r2);

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxRows(int[] src, int[] dst, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            boxLine(src, dst, y * w, 1, w, r);
        }
    }

    private static void boxColumns(int[] src, int[] dst, int w, int h, int r) {
        for (int x = 0; x < w; x++) {
            boxLine(src, dst, x, w, h, r);
        }
    }

    /**
     * 一行（或一列）n个像素的均值模糊，窗口为[i-r, i+r]，越界的取边上的像素
     */
    private static void boxLine(int[] src, int[] dst, int start, int step, int n, int r) {
        // div is the window width; r = 2 gives 5 pixels, and each channel sum is divided by it
        // with integer truncation.
        int div = 2 * r + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        // Primes the sums with the window centred on pixel 0; the clamped indices repeat the first
        // pixel for negative positions.
        for (int i = -r; i <= r; i++) {
            int p = src[start + clamp(i, n) * step];
            // Alpha uses an unsigned shift so that a top byte of 255 is not sign-extended into a
            // negative value.
            sa += p >>> 24;
            sr += (p >> 16) & 0xff;
            sg += (p >> 8) & 0xff;
            sb += p & 0xff;
        }
        // After writing pixel i, the window slides one step: the pixel at i - r leaves and the one
        // at i + r + 1 enters, so each output costs the same work whatever r is.
        for (int i = 0; i < n; i++) {
            dst[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
            int out = src[start + clamp(i - r, n) * step];
            int in = src[start + clamp(i + r + 1, n) * step];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
