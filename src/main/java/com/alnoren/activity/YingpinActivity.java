/*
 * Lets the user edit a text review and a star rating, then submits both to the server. The score
 * is kept on a ten-point scale in num, while the RatingBar shows five stars. Every rating change
 * doubles the star value back into num and redraws the score label. submit checks the input,
 * builds a GET URL from ho, the whole-number score and the encoded text, and sends every result,
 * good or bad, to a toast through show.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.YingpingWancheng;
import com.alnoren.task.SubmitComment;
import com.alnoren.utils.Encode;
import com.alnoren.utils.TLog;

import org.greenrobot.eventbus.EventBus;

public class YingpinActivity extends BaseActivity {
    //评论
    private String comment;
    //评分
    private float num;

    /**
     * Identifier from the "ho" extra, placed in the path of the submit URL.
     */
    private String ho;

    /**
     * 关闭
     */
    private ImageView close;

    private TextView score;
    private RatingBar star;
    private EditText pingjia;
    private TextView tijiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and setContentView, so the window can
        // lay out past the screen and system bar limits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyingping);
        comment = getIntent().getStringExtra("comment");
        // Read as an int, so a missing extra gives 0, which submit rejects as no score given.
        num = getIntent().getIntExtra("comment_scor",0);
        ho = getIntent().getStringExtra("ho");
        close = (ImageView) findViewById(R.id.close);
        score = (TextView) findViewById(R.id.score);
        star = (RatingBar) findViewById(R.id.star);
        pingjia = (EditText) findViewById(R.id.pingjia);
        tijiao = (TextView) findViewById(R.id.tijiao);
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // 分数为十分制，星级为五星制
        float v = num / 2;
        setStarData(num);
        // With num 7, v is 3.5 and the bar shows three and a half stars.
        star.setRating(v);
        pingjia.setText(comment);
        // Puts the cursor after the existing text; the "comment" extra must be non-null, since its
        // length is read here.
        pingjia.setSelection(comment.length());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // This listener is set after setRating, so the initial value does not trigger it; only
        // later changes do.
        star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 3.5 stars gives num 7.0, which the label shows as "7.0  " plus the fen string.
                num = rating * 2;
                setStarData(num);
                TLog.showLog(rating);
            }
        });
    }

    /**
     * 设置分数
     */
    private void setStarData(float star) {
        score.setText(star + "  " + getString(R.string.fen));
    }

    private void submit() {
        // The score is cut to an int for the URL, e.g. 9.0 is sent as "9"; the text is URL-encoded.
        int num = (int) this.num;
        String s = pingjia.getText().toString();
        // Empty text is checked first, so a user missing both text and score sees only the text
        // prompt.
        if (TextUtils.isEmpty(s)) {
            TLog.showToast(context, getString(R.string.qingxiepinglun));
        } else if (this.num == 0) {
            TLog.showToast(context, getString(R.string.qingpingfen));
        } else {
            String url = String.format("http://newweb.cinema.example/api/imovie/add_comments/%1$s?score=%2$s&content=%3$s", ho, "" + num, Encode.url(s));
            // Every failure, including a network error, ends in show, which picks the message and
            // posts the toast to the UI thread.
            new SubmitComment(context).start(url, null, new ICallback() {
                @Override
                public void error(String msg) {
                    show(null);
                }

                @Override
                public void response(int code, String dataResponse) {
                    try {
                        final BaseResponseData data = new Gson().fromJson(dataResponse, BaseResponseData.class);
                        if (data != null) {
                            // error_code 0 means success: the screen closes, YingpingWancheng is
                            // posted on the EventBus, and the server's message is shown.
                            if (data.getError_code() == 0) {
                                //设置评论成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        EventBus.getDefault().post(new YingpingWancheng());
                                        show(data.getMsg());
                                    }
                                });
                                return;
                            } else {
                                show(data.getMsg());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the response parses to null or parsing throws, giving the
                    // generic tijiaoshibai toast.
                    show(null);
                }
            });
        }

    }

    private void show(String s) {
        // A null message means no server text is available, so the generic submit-failure string
        // is used.
        final String m = s == null ? getString(R.string.tijiaoshibai) : s;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, m);
            }
        });
    }
}
