/*
 * Issues a GET to the caller's full url, used unchanged, with loading parameters set to false;
 * params is ignored.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class CommentList extends BaseOnline {
    public CommentList(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String params, ICallback callback) {
        initLoadingParams(false);
        get(url, callback);
        return null;
    }
}
