package com.alnoren.view.seat;

/**
 * 座位图的点击回调，参数都是先列后行（格子坐标，第0排在最上，第0列在最左）
 */
public interface OnSeatClickListener {

    /**
     * 座位已标为选中后调用，返回值不用
     */
    boolean select(int column, int row, boolean rowType);

    /**
     * 点空座位时先问能否再选，返回false则不选
     */
    boolean canAdd(int column, int row);

    /**
     * 点已选座位时先问能否取消，返回false则保持选中
     */
    boolean caDelete(int column, int row);

    /**
     * 座位已取消选中后调用，返回值不用
     */
    boolean cancelSelect(int column, int row, boolean rowType);
}
