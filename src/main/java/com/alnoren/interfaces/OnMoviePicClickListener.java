/*
 * Listener that is given the clicked view and its list position.
 */
package com.alnoren.interfaces;

import android.view.View;

/**
 * 影片图片点击回调接口
 */

public interface OnMoviePicClickListener {
    void onItemClick(View view, int position);
}
