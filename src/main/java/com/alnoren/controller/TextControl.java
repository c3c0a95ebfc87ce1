/*
 * Trims list titles to the text after the first slash.
 */
package com.alnoren.controller;

/**
 * Description:处理文本信息的格式
 */
public class TextControl {

    /**
     * Description:取主列表标题中第一个 / 之后的部分，没有 / 时返回原文
     */
    public String mainListItemSpit(String content) {
        String s;
        if (content.contains("/")) {
            // Example: "A/B/C" gives "B/C", and a trailing slash gives "". A null content throws.
            s = content.substring(content.indexOf("/") + 1, content.length());
        } else {
            s = content;
        }
        return s;
    }
}
