/*
 * Uploads a user image to the fixed Domains upload_user_image address with loading parameters on,
 * passing title, params and the callback through to the base postImage.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class UploadImage extends BaseOnline {
    public UploadImage(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        initLoadingParams(true);
        String url = Domains.upload_user_image;
        postImage(url, title, params, callback);
        return null;
    }
}
