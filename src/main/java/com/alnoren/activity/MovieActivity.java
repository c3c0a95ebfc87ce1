/*
 * Plays a trailer full screen in landscape. The video URL comes from the video_url intent extra,
 * and a VideoView with a media controller plays it. The title bar is made transparent, with no
 * title and no right button.
 */
package com.alnoren.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alnoren.R;
import com.alnoren.utils.TLog;

/**预告电影播放
 */
public class MovieActivity extends BaseActivity {
    private VideoView vv;
    private String url;

    @Override
    protected boolean needScreenPortait(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate so the layout can extend past the
        // screen and system bar edges.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        url = getIntent().getStringExtra("video_url");
        vv = (VideoView) findViewById(R.id.vv);
        titlebar.showRight(false);
        titlebar.getTitle_layout().setBackgroundColor(Color.TRANSPARENT);
        titlebar.setTitle("");
        MediaController mc = new MediaController(this) {
            @Override
            public void onFinishInflate() {
                super.onFinishInflate();
                TLog.showToastTest(context, "加载完成");
            }
        };
        vv.setMediaController(mc);
        vv.setVideoURI(Uri.parse(url));
        // Playback starts as soon as the URI is set, without waiting for a prepared callback.
        vv.start();//自动播放
        vv.requestFocus();
    }
}
