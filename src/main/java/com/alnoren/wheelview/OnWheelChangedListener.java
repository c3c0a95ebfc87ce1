package com.alnoren.wheelview;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {

    /**
     * 选中项变化后调用，此时wheel.getCurrentItem()已是newValue
     *
     * @param wheel    发生变化的滚轮
     * @param oldValue 原来的选中项
     * @param newValue 新的选中项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
