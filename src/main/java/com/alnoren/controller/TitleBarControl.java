/*
 * Wraps a title bar RelativeLayout and keeps handles to its left, middle and right text views, a
 * message-count dot and the two clickable side layouts, all found by id in the constructor. By
 * default, clicking the left side finishes the hosting Activity, and callers can replace that
 * listener. Callers then show or hide parts and restyle the right or left view for a screen by
 * changing its text, icon and right margin. The dot reacts to showMsgCount only after
 * setLoadMsgCount(true).
 */
package com.alnoren.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoren.R;

public class TitleBarControl {

    /**
     * Used for string and drawable lookups and, in LeftDefaultClick, cast to Activity to finish
     * it.
     */
    private Context context;

    private TextView left, right, title, msg_count_point;

    private RelativeLayout title_layout, leftLayout,rightLayout;

    /**
     * False by default, so showMsgCount leaves the dot alone on title bars that have not opted in.
     */
    private boolean loadMsgCount = false;

    /**
     * findViews must run before setLeftClickListener, which acts only once leftLayout has been
     * found; with a null title_layout every view stays null and no listener is set.
     */
    public TitleBarControl(Context context, RelativeLayout title_layout) {
        this.context = context;
        this.title_layout = title_layout;
        findViews();
        setLeftClickListener(new LeftDefaultClick());
    }

    public RelativeLayout getTitle_layout() {
        return title_layout;
    }

    public TextView getLeft() {
        return left;
    }

    /**
     * Methods that null-check a view do nothing if it was not found, while the right-side setters,
     * setHanhaobao and showMsgCount call their views directly and need them present.
     */
    private void findViews() {
        if (title_layout != null) {
            left = (TextView) title_layout
                    .findViewById(R.id.title_left_text);
            title = (TextView) title_layout
                    .findViewById(R.id.title_mid_text);
            right = (TextView) title_layout
                    .findViewById(R.id.title_right_text);
            msg_count_point=(TextView)title_layout.findViewById(R.id.msg_count_point);
            leftLayout=(RelativeLayout)title_layout.findViewById(R.id.title_left_text_layout);
            rightLayout=(RelativeLayout)title_layout.findViewById(R.id.title_right_text_layout);
        }
    }

    public void setLoadMsgCount(boolean load){
        loadMsgCount=load;
    }

    public void showMsgCount(boolean able){
        if (loadMsgCount) {
            if(able) {
                msg_count_point.setVisibility(View.VISIBLE);
            }else {
                msg_count_point.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }
    /// 왼쪽
    public void showLeft(boolean enable) {
        // INVISIBLE rather than GONE keeps the hidden view's space, so the other title views do
        // not shift; showMidTile and showRight do the same.
        if (left != null) {
            if(enable){
                left.setVisibility(View.VISIBLE);
            }else{
                left.setVisibility(View.INVISIBLE);
            }
        }
    }
    /// 중간 Topic
    public void showMidTile(boolean enable){
        if(title!=null){
            if(enable){
                title.setVisibility(View.VISIBLE);
            }else{
                title.setVisibility(View.INVISIBLE);
            }
        }
    }
    /// 오른쪽
    public void showRight(boolean enable) {
        if(right!=null){
            if(enable){
                right.setVisibility(View.VISIBLE);
            }else {
                right.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * The listener goes on the layout around the left text rather than the text view, and it
     * replaces the default finish behaviour set in the constructor.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (leftLayout != null) {
            leftLayout.setOnClickListener(listener);
        }
    }

    /**
     * Only the text changes; an icon or margin left by an earlier setter such as setCity stays in
     * place.
     */
    public void setRightFanhui(){
        right.setText(context.getString(R.string.fanhui));
    }
    /// 优惠券 Right 설정
    public void setXuanzeyouhuijuan(){
        right.setText(context.getString(R.string.tianjiayouhuiquan));
        // The cast holds only while the right view's parent is a RelativeLayout. The margin is 60
        // pixels, and passing the params back through setLayoutParams requests a new layout.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) right.getLayoutParams();
        layoutParams.rightMargin=60;
        right.setLayoutParams(layoutParams);
    }
    public void setRightClickListener(View.OnClickListener listener) {
            if (rightLayout != null) {
                rightLayout.setOnClickListener(listener);
            }
    }
    /// 영화관 右 tit설정
    public void setCity(String cityName){
        right.setText(cityName);
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds gives it its
        // intrinsic size; without bounds it would have zero size.
        Drawable city_arraw = ContextCompat.getDrawable(context, R.drawable.city_arraw);
        city_arraw.setBounds(0, 0, city_arraw.getIntrinsicWidth(), city_arraw.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, city_arraw, null);
        // The 8-pixel gap separates the city text from the arrow; setZhangdan uses 18 instead.
        right.setCompoundDrawablePadding(8);
    }
    /// 공유    右 tit설정
    public void setShare(){
        right.setText(context.getString(R.string.fanxiang));
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.icon_share);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, icon, null);
        right.setCompoundDrawablePadding(8);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) right.getLayoutParams();
        layoutParams.rightMargin=60;
        right.setLayoutParams(layoutParams);
    }
    /// 비번바꾸기 right tit 설정
    public void setXiugaiMima(){
        right.setText(context.getString(R.string.xiugaimima));
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) right.getLayoutParams();
        layoutParams.rightMargin=60;
        right.setLayoutParams(layoutParams);
    }
    /// 会员中心 - 장단  right tit 설정
    public void setZhangdan(){
        right.setText(context.getString(R.string.zhangdan));
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.huiyuan_center_zhangdan);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, icon, null);
        right.setCompoundDrawablePadding(18);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) right.getLayoutParams();
        layoutParams.rightMargin=60;
        right.setLayoutParams(layoutParams);
    }
    /// 한배보 Left tit 설정
    public void setHanhaobao(){
        // The left view's background changes and it shows the word caidan on it. Its visibility
        // is left as it was.
        left.setBackgroundResource(R.drawable.hanbaobao);
        left.setText(R.string.caidan);
    }



    /**
     * As an inner class it reads the outer context, and the cast requires the title bar to have
     * been built with an Activity.
     */
    class LeftDefaultClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((Activity) context).finish();
        }
    }
}
