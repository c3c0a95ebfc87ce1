/*
 * Shows the logged-in user's profile and opens an editor for each tappable row. initData reads the
 * cached login user from MApplication and fills the text views; coded fields (job, income, marital
 * status, education) go through ZiLiao, and a "0" value shows the "none" string instead. onResume
 * starts a UserInfo fetch, and two EventBus handlers react to events: a ModifyuserInfoBean
 * triggers another fetch, and a GetUserInfo re-runs initData on the UI thread. Most rows open a
 * dialog that receives this activity, while name and ID number open their own screens. The title's
 * right button opens the password change screen.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.controller.CityControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.User;
import com.alnoren.model.eventbusmodel.GetUserInfo;
import com.alnoren.model.eventbusmodel.ModifyuserInfoBean;
import com.alnoren.task.UserInfo;
import com.alnoren.task.XiugaigerenxinxiTask;
import com.alnoren.utils.ZiLiao;
import com.alnoren.view.ChangquCityDialog;
import com.alnoren.view.ChuShengDataDialog;
import com.alnoren.view.HunYinDialog;
import com.alnoren.view.JiaoYuDialog;
import com.alnoren.view.SexDialog;
import com.alnoren.view.YueShouRuDialog;
import com.alnoren.view.ZhiYeDialog;

import org.greenrobot.eventbus.Subscribe;

public class GeRenMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display views, one per profile field, filled by initData.
     */
    private TextView real_name, sex, shoujihao, youxiang, chusheng_date, changqu_city, zhiye, yueshouru, hunyin, jiaoyu, shenfenzheng;

    /**
     * Tappable rows, each routed through onClick to the matching editor.
     */
    private RelativeLayout rl_xingming, rl_xingbie, rl_shouji, rl_chusheng, rl_changqu_chengshi, rl_zhiye, rl_yueshouru;
    private RelativeLayout rl_hunyin, rl_jiaoyu, rl_shenfenid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ge_ren_msg);

        initTitle();
        // Views must be bound before initData writes into them; initData first shows the cached
        // user before any refresh arrives.
        bindViews();

        initData();
    }

    /**
     * Handles a ModifyuserInfoBean event by starting a new fetch on the UI thread.
     */
    @Subscribe
    public void modifyUpdateInfo(ModifyuserInfoBean u) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                refreshInfo();

            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the screen comes back to the foreground, including after the name
        // and ID screens close.
        refreshInfo();
    }


    private void refreshInfo() {
        // Started with all-null arguments, so nothing in this class receives its result directly.
        new UserInfo(context).start(null, null, null);
    }

    @Subscribe
    public void refreshUser(GetUserInfo u) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    private void initData() {
        User user = MApplication.getLoginUser();
        // A missing user or data block leaves the views as they were.
        if (user != null && user.getData() != null) {
            User.DataBean data = user.getData();
            real_name.setText(data.getNick_name()); //真实姓名选项
            String nannv = "";
            if (!TextUtils.isEmpty(data.getGender())) {
                // "M" shows the male string, any other non-empty value shows the female string,
                // and an empty value leaves the field blank.
                if (data.getGender().equals("M")) {
                    nannv = getString(R.string.nan);
                } else
                    nannv = getString(R.string.nv);
            }
            sex.setText(nannv);  // 性别选项
            shoujihao.setText(data.getMobile());     // 手机号码选项
            chusheng_date.setText(data.getDate_of_birth());  // 出生日期
            // Resolves the user's cinema id through CityControl and shows that cinema's name.
            changqu_city.setText(new CityControl().getCinemaByID(data.getCinema().getId()).getName()); // 常去影院
            String jobName = getString(R.string.wu);
            // A null job reads as "null" after concatenation, so TextUtils.isEmpty is what
            // excludes it; for example, "3" is parsed and passed to getZhiYe(3).
            if (!"0".equals("" + data.getJob()) && !TextUtils.isEmpty(data.getJob())) {
                jobName = (new ZiLiao(context).getZhiYe(Integer.valueOf(data.getJob())));
            }
            zhiye.setText(jobName);
            String yueshouruName = getString(R.string.wu);
            // Only the exact string "0" shows the "none" text; any other value is parsed as an
            // integer.
            if (!"0".equals("" + data.getHouse_hold_income())) {
                yueshouruName = (new ZiLiao(context).getYueShouru(Integer.valueOf(data.getHouse_hold_income())));
            }
            yueshouru.setText(yueshouruName);
            String hunyinName = getString(R.string.wu);
            if (!"0".equals("" + data.getMarital_status()) && !TextUtils.isEmpty(data.getMarital_status())) {
                hunyinName = (new ZiLiao(context).getHunyin(Integer.valueOf(data.getMarital_status())));
            }
            hunyin.setText(hunyinName);
            String jiaoyuName = getString(R.string.wu);
            // Both a string and a numeric zero test apply, so "00" also shows the "none" text,
            // because Integer.valueOf("00") is 0.
            if (!"0".equals("" + data.getEducation_level()) && 0 != Integer.valueOf(data.getEducation_level())) {
                jiaoyuName = (new ZiLiao(context).getJiaoYuName(Integer.valueOf(data.getEducation_level())));
            }
            jiaoyu.setText(jiaoyuName);
            // Concatenating with an empty string turns the ID value into text for setText.
            shenfenzheng.setText(data.getNational_id() + "");
        }
    }

    private void initTitle() {
        titlebar.setTitle(getString(R.string.gerenziliao));
        titlebar.showRight(true);
        // Sets the right-hand title button up as the change-password entry.
        titlebar.setXiugaiMima();

        titlebar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, XiugaimimaActivity.class);
                startActivity(i);
            }
        });
    }

    private void bindViews() {
        rl_xingming = (RelativeLayout) findViewById(R.id.rl_xingming);
        rl_xingbie = (RelativeLayout) findViewById(R.id.rl_xingbie);
        rl_shouji = (RelativeLayout) findViewById(R.id.rl_shouji);
        rl_chusheng = (RelativeLayout) findViewById(R.id.rl_chusheng);
        rl_changqu_chengshi = (RelativeLayout) findViewById(R.id.rl_changqu_chengshi);
        rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);
        rl_yueshouru = (RelativeLayout) findViewById(R.id.rl_yueshouru);
        rl_hunyin = (RelativeLayout) findViewById(R.id.rl_hunyin);
        rl_jiaoyu = (RelativeLayout) findViewById(R.id.rl_jiaoyu);
        rl_shenfenid = (RelativeLayout) findViewById(R.id.rl_shenfenid);

        rl_xingming.setOnClickListener(this);
        rl_xingbie.setOnClickListener(this);
        rl_shouji.setOnClickListener(this);
        rl_chusheng.setOnClickListener(this);
        rl_changqu_chengshi.setOnClickListener(this);
        rl_zhiye.setOnClickListener(this);
        rl_yueshouru.setOnClickListener(this);
        rl_hunyin.setOnClickListener(this);
        rl_jiaoyu.setOnClickListener(this);
        rl_shenfenid.setOnClickListener(this);


        real_name = (TextView) findViewById(R.id.real_name);
        sex = (TextView) findViewById(R.id.sex);
        shoujihao = (TextView) findViewById(R.id.shoujihao);
        youxiang = (TextView) findViewById(R.id.youxiang);

        chusheng_date = (TextView) findViewById(R.id.chusheng_date);
        changqu_city = (TextView) findViewById(R.id.changqu_city);
        zhiye = (TextView) findViewById(R.id.zhiye);
        yueshouru = (TextView) findViewById(R.id.yueshouru);
        hunyin = (TextView) findViewById(R.id.hunyin);
        jiaoyu = (TextView) findViewById(R.id.jiaoyu);
        shenfenzheng = (TextView) findViewById(R.id.shenfenzheng);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_xingming:
                startActivity(NameActivity.class); // 设置姓名
                break;
            case R.id.rl_xingbie:
                // Each dialog gets this activity as its second argument.
                new SexDialog(context, this).show(); // 设置性别
                break;
            case R.id.rl_chusheng:
                new ChuShengDataDialog(context, this).show(); // 设置出生
                break;
            case R.id.rl_changqu_chengshi:
                new ChangquCityDialog(context, this).show(); // 设置影院
                break;
            case R.id.rl_zhiye:
                new ZhiYeDialog(context, this).show(); // 设置职业
                break;
            case R.id.rl_yueshouru:
                new YueShouRuDialog(context, this).show(); // 家庭月收入
                break;
            case R.id.rl_hunyin:
                new HunYinDialog(context, this).show();
                break;
            case R.id.rl_jiaoyu:
                new JiaoYuDialog(context, this).show();
                break;
            case R.id.rl_shenfenid:
                startActivity(ShenFenIDActivity.class);
                break;
        }
    }

    /**
     * Shorthand that starts another screen by class with a plain intent.
     */
    private void startActivity(Class clas) {
        startActivity(new Intent(context, clas));
    }

    private void modify(String key, String params, ICallback callback) {
        new XiugaigerenxinxiTask(context).start(key, params, callback);
    }
}
