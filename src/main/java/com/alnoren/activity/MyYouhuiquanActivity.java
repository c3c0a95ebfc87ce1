/*
 * Shows the user's coupons in three tabs, each backed by a fragment placed in the container
 * layout, and lets the user redeem a coupon code. onCreate binds the views, sets up the title bar
 * and shows the first tab; onClick then switches tabs through index, which records the selected
 * tab so a tap on the current tab does not rebuild it. Redeeming a code runs the Tianjiayouhuijuan
 * task and, on success, rebuilds the fragment that index names. The set...Num methods let other
 * code put counts into the tab labels from any thread, since each posts its change to the UI
 * thread.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.fragments.BaseFragment;
import com.alnoren.fragments.WeiShiYongFragment;
import com.alnoren.fragments.YiGuoQiFragment;
import com.alnoren.fragments.YiShiYongFragment;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.task.Tianjiayouhuijuan;
import com.alnoren.utils.TLog;

public class MyYouhuiquanActivity extends BaseActivity implements View.OnClickListener {

    private TextView weishiyong;
    private TextView yishiyong;
    private TextView yiguoqi;
    private RelativeLayout container;
    private TextView tianjia_duihuanjuan;
    private TextView duihuan;
    @OnClick(R.id.duihuan) public void duihuan(View view){}

    private WeiShiYongFragment weiShiYongFragment;
    private YiShiYongFragment yiShiYongFragment;
    private YiGuoQiFragment yiGuoQiFragment;
    private BaseFragment currentFragment;
    /**
     * Selected tab: 0 for weishiyong, 1 for yishiyong, 2 for yiguoqi; starts at 0 to match the tab
     * onCreate shows.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);
        // Must follow setContentView so the views ButterKnife looks up already exist.
        ButterKnife.bind(this);
        initTitle();
        bindViews();
        // Shows the first tab directly, because onClick would skip it while index is already 0.
        initWeishiyongFragment();
    }

    private void initTitle() {
        titlebar.setTitle(getString(R.string.my_youhuijuan));
        titlebar.showRight(false);
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through closeScreen instead of calling finish, so a subclass override also
                // changes what the title bar's left button does.
                closeScreen();
            }
        });
    }

    public void closeScreen(){
        finish();
    }

    private EditText youhuijuanET;

    private void bindViews() {
        youhuijuanET = (EditText) findViewById(R.id.youhuijuanET);
        weishiyong = (TextView) findViewById(R.id.weishiyong);
        yishiyong = (TextView) findViewById(R.id.yishiyong);
        yiguoqi = (TextView) findViewById(R.id.yiguoqi);
        duihuan = (TextView) findViewById(R.id.duihuan);
        container = (RelativeLayout) findViewById(R.id.container);
        tianjia_duihuanjuan = (TextView) findViewById(R.id.tianjia_duihuanjuan);

        weishiyong.setOnClickListener(this);
        yishiyong.setOnClickListener(this);
        yiguoqi.setOnClickListener(this);
        duihuan.setOnClickListener(this);
        tianjia_duihuanjuan.setOnClickListener(this);
    }

    /**
     * A count of 3 shows the label followed by "(3)"; zero or a negative count shows the bare
     * label.
     */
    public void setWeishiyongNum(final int num){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (num <= 0){
                    weishiyong.setText(getString(R.string.weishiyong));
                }else {
                    weishiyong.setText(getString(R.string.weishiyong)+"(" + num + ")");
                }
            }
        });
    }

    /**
     * Same rule as setWeishiyongNum, applied to the yishiyong tab.
     */
    public void setYishiyongNum(final int num){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (num <= 0) {
                    yishiyong.setText(getString(R.string.yishiyong));
                } else {
                    yishiyong.setText(getString(R.string.yishiyong) + "(" + num + ")");
                }
            }
        });
    }

    /**
     * Same rule as setWeishiyongNum, applied to the yiguoqi tab.
     */
    public void setYiguoqiNum(final int num){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (num <= 0) {
                    yiguoqi.setText(getString(R.string.yiguoqi));
                } else {
                    yiguoqi.setText(getString(R.string.yiguoqi) + "(" + num + ")");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weishiyong: {// 未使用
                // Only rebuilds when the tab changes, so repeated taps on the selected tab do
                // nothing.
                if (index != 0) {
                    index = 0;
                    initWeishiyongFragment();
                }
            }
            break;
            case R.id.yishiyong: {// 已使用
                if (index != 1) {
                    index = 1;
                    initYishiyongFragment();
                }
            }
            break;
            case R.id.yiguoqi: {// 已过期
                if (index != 2) {
                    index = 2;
                    initYiguoqiFragment();
                }
            }
            break;
            case R.id.tianjia_duihuanjuan:
                tianjiayouhuijuan();
                break;
            default:
                break;

        }
    }

    //已使用
    private void initYishiyongFragment() {
        // The chosen tab gets main_title_bg and the other two are greyed.
        setTabColor(weishiyong, R.color.text_gray);
        setTabColor(yishiyong, R.color.main_title_bg);
        setTabColor(yiguoqi, R.color.text_gray);

        // A new fragment instance is made on each switch, so no fragment object is reused from an
        // earlier visit.
        yiShiYongFragment = new YiShiYongFragment();
        currentFragment = yiShiYongFragment;
        FragmentTransaction transaction_yishiyong = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment sits in the container before adding this one.
        transaction_yishiyong.replace(R.id.container, yiShiYongFragment);
        transaction_yishiyong.commit();
    }

    //已过期
    private void initYiguoqiFragment() {
        setTabColor(weishiyong, R.color.text_gray);
        setTabColor(yishiyong, R.color.text_gray);
        setTabColor(yiguoqi, R.color.main_title_bg);

        yiGuoQiFragment = new YiGuoQiFragment();
        currentFragment = yiGuoQiFragment;
        FragmentTransaction tran_yiguoqi = getSupportFragmentManager().beginTransaction();
        tran_yiguoqi.replace(R.id.container, yiGuoQiFragment);
        tran_yiguoqi.commit();
    }

    private void tianjiayouhuijuan() {
        String s = youhuijuanET.getText().toString();
        // An empty code shows a prompt toast and sends no request.
        if (TextUtils.isEmpty(s)){
            TLog.showToast(context, getString(R.string.qingshuruyouhuijuanma));
        }else {
            // The entered code is passed to the task, and its outcome comes back through response.
            new Tianjiayouhuijuan(context).start(null, s, new ICallback() {
                @Override
                public void error(String error) {

                }
                @Override
                public void response(int responseCode, String data) {
                    try {
                        // A malformed body throws here and is caught below, leaving the screen
                        // unchanged.
                        BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                        // error_code 0 means success: the server message is shown and the current
                        // tab is rebuilt.
                        if (res != null && res.getError_code() == 0) {
                            showToast(res.getMsg());
                            // Fragment transactions and tab colors touch views, so the rebuild is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // index keeps the user on the tab they were viewing; with
                                    // index 2, for example, the yiguoqi tab is rebuilt.
                                    if (index == 0)
                                        initWeishiyongFragment();
                                    else if (index == 1)
                                        initYishiyongFragment();
                                    else if (index == 2)
                                        initYiguoqiFragment();
                                }
                            });
                        } else if (res != null){
                            // Any other error code only shows the message; a null parse result
                            // shows nothing.
                            showToast(res.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called from onCreate, onClick and after a successful redeem; same steps as the other two
     * init methods, with the first tab highlighted.
     */
    private void initWeishiyongFragment() {
        setTabColor(weishiyong, R.color.main_title_bg);
        setTabColor(yishiyong, R.color.text_gray);
        setTabColor(yiguoqi, R.color.text_gray);

        weiShiYongFragment = new WeiShiYongFragment();
        currentFragment = weiShiYongFragment;
        FragmentTransaction tran_weishiyong = getSupportFragmentManager().beginTransaction();
        tran_weishiyong.replace(R.id.container, weiShiYongFragment);
        tran_weishiyong.commit();
    }

    private void setTabColor(TextView textview, int color) {
        // Turns the color resource id into a color value before it is applied.
        int co = context.getResources().getColor(color);
        textview.setTextColor(co);
    }

}
