/*
 * Hashes strings with MD5 and percent-encodes query values, both over UTF-8 bytes.
 */
package com.alnoren.utils;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * 加密帮助类
 */
public class Encode {

    /**
     * 字符串按UTF-8取MD5，返回32位小写十六进制
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, so byte -1 prints as "ff" and byte 10 as
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 参数按UTF-8做URL编码后再拼入查询串；null 照 %s 写作 "null"
     */
    public static String url(String s) {
        try {
            // Form encoding: "a b&c" becomes "a+b%26c", with a space written as a plus.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
