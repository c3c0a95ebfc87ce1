/*
 * Maps index i to the decimal text of minValue + i, over maxValue - minValue + 1 items.
 */
package com.alnoren.wheelview;

import android.content.Context;

/**
 * 整数滚轮适配器，从minValue到maxValue（含），文字为不补零的十进制数
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        // For example, min 1 and max 12 give 12 items: index 0 is "1", index 11 is "12", and index
        // 12 gives null.
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // If maxValue is below minValue, the count is zero or negative, so every index fails the
        // range check in getItemText.
        return maxValue - minValue + 1;
    }
}
