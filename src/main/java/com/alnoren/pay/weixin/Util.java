/*
 * Offers two blocking helpers for share and payment code: a bitmap turned into JPEG bytes, and an
 * HTTP GET read fully into memory.
 */
package com.alnoren.pay.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享和支付用到的工具方法
 */
public class Util {

    /**
     * 图片压缩成JPEG字节，用作分享的缩略图。图片为null时返回null
     *
     * @param needRecycle 转换后是否回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 of 100. The bytes are already in out before any recycle, so recycling
        // loses nothing, but the caller must not draw the bitmap again when needRecycle is true.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 同步GET，返回响应体；出错时返回空数组。不能在UI线程调用
     */
    public static byte[] httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getInputStream throws for error statuses as well as network faults, and the catch
            // turns each into an empty array, so callers cannot tell a failure from an empty body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int size;
            while ((size = in.read(buff)) != -1) {
                out.write(buff, 0, size);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            // Disconnect runs on success and on failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
