package com.alnoren.model.eventbusmodel;

/**
 * 消息数量变化
 * Carries the count of articles, as MApplication holds it when posted.
 */
public class MsgCount {
    private int count;

    public MsgCount(int count) {
        this.count = count;
    }
}
