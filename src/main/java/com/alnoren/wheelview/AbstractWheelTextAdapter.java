/*
 * Base for the text a wheel shows: subclasses supply an item count and the text for each index,
 * and the constructor keeps the Context in a protected field for them.
 */
package com.alnoren.wheelview;

import android.content.Context;

/**
 * 滚轮的文字适配器：WheelView按getItemText画出每一行
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第index项的文字，越界时返回null
     */
    public abstract CharSequence getItemText(int index);

    /**
     * 项数
     */
    public abstract int getItemsCount();
}
