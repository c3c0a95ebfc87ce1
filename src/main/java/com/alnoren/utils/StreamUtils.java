/*
 * Reads an input stream fully and decodes it as UTF-8 text.
 */
package com.alnoren.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流操作帮助类
 */
public class StreamUtils {

    /**
     * 读完整个流并按UTF-8转成字符串，读完后关闭流
     */
    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[4096];
            int size;
            while ((size = in.read(buff)) != -1) {
                out.write(buff, 0, size);
            }
        } finally {
            // Closing in finally releases the stream even when a read fails.
            in.close();
        }
        // Decoding once at the end keeps a multi-byte character whole even when a 4096-byte read
        // splits it.
        return out.toString("UTF-8");
    }
}
