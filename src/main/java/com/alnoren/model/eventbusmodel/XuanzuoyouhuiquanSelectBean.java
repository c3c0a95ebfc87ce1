/*
 * Plain holder for an int index and a boolean selectAble, each read and written through its own
 * getter and setter; they start at Java defaults, 0 and false.
 */
package com.alnoren.model.eventbusmodel;

/**
 * 选座界面有多个优惠券直接选择优惠券
 */
public class XuanzuoyouhuiquanSelectBean {
    private int index;
    private boolean selectAble;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
    }
}
