/*
 * Loads the image URL returned by DemoResource.randomPic into an ImageView with Glide, using the
 * context given at construction.
 */
package com.alnoren.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnoren.constants.DemoResource;

/**
 * 用随机示例图片填充用户头像
 */

public class JiaTuPian {

    private Context context;

    public JiaTuPian(Context context) {
        this.context = context;
    }

    public void setUserImg(ImageView userImg){
        String url = DemoResource.randomPic();
        Glide.with(context).load(url).into(userImg);
    }

}
