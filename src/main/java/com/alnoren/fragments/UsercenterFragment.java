/*
 * Shows the logged-in user's profile, taken from MApplication.getLoginUser(), and routes its
 * buttons to recharge, bills, profile editing, tickets, coupons, renewal, daily sign-in, email and
 * logout. initInfo copies the cached user into the views; it runs at creation and again whenever a
 * CheckQiandaoStatus or GetUserInfo event arrives. Each time the screen resumes, onResume starts
 * the UserInfo and CheckInStatus tasks. Avatar changes go through MultiImageSelectorActivity,
 * onActivityResult and UploadImage, and a successful upload reloads the profile. Logout asks for
 * confirmation and calls the server, then clears the cached user and saved credentials before
 * opening LoginActivity.
 */
package com.alnoren.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.ChongZhiActivity;
import com.alnoren.activity.GeRenMsgActivity;
import com.alnoren.activity.LoginActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MyTicketsActivity;
import com.alnoren.activity.MyYouhuiquanActivity;
import com.alnoren.activity.ZhangDanActivity;
import com.alnoren.controller.LoginControl;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.controller.PhoneControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.User;
import com.alnoren.model.eventbusmodel.CheckQiandaoStatus;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.model.eventbusmodel.GetUserInfo;
import com.alnoren.task.CheckIn;
import com.alnoren.task.CheckInStatus;
import com.alnoren.task.Loginout;
import com.alnoren.task.UploadImage;
import com.alnoren.task.UserInfo;
import com.alnoren.task.XufeiTask;
import com.alnoren.utils.SPUtils;
import com.alnoren.utils.TLog;
import com.alnoren.view.NormalDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.Subscribe;

public class UsercenterFragment extends BaseFragment implements View.OnClickListener {
    private TextView my_tickets, youhuiquan, quit_usercenter, qiandaoyinjifen, xiugai_ziliao, zhangdan, chongzhi;
    private Context context;
    private CircleImageView userImgCenter;
    private TextView name, jifen, huiyuankahaoData, zhanghuyue, youxiaoqiTime, dianhua2, youxiang2, xufei_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not taken from any container.
        View view = inflater.inflate(R.layout.activity_usercenter, null);
        // An empty listener makes the root clickable, so taps on blank areas stop here instead of
        // reaching views beneath.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        context = getActivity();

        // Views are found before listeners and data are set, and configTitle receives the m_title
        // sub-view before setTitle uses titlebar.
        findId(view);
        setClick();
        configTitle(view.findViewById(R.id.m_title));
        setTitle();
        initInfo();
        initMsgCount();
        return view;
    }

    /**
     * Does nothing when there is no cached user or its data is null, which leaves the layout's
     * defaults in place. Because it runs again on each event, the expiry toasts can appear every
     * time it runs.
     */
    private void initInfo() {
        User user = MApplication.getLoginUser();
        if (user != null && user.getData() != null) {
            Glide.with(getActivity()).load(user.getData().getAvatar()).error(R.drawable.default_user_image).into(userImgCenter);
            String username = user.getData().getNick_name();
            if (username == null) {
                username = "";
            }

            name.setText(username);
            // Points are shown as the number followed by the jifen suffix, for example 120
            // followed by that string.
            jifen.setText(user.getData().getPoint() + getString(R.string.jifen));
            // Concatenating an empty string makes the argument a String, so the text overload of
            // setText is used whatever type the card number has.
            huiyuankahaoData.setText(user.getData().getCard_number() + "");
            zhanghuyue.setText(new MoneyCalculate().getMoneyYuan(user.getData().getMoney() + "") + getString(R.string.yuan));
            youxiaoqiTime.setText(user.getData().getExpiry_date());
            boolean can_renew = user.getData().isCan_renew();
            if (can_renew) {
                xufei_btn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so
                // neighbouring views do not move.
                xufei_btn.setVisibility(View.INVISIBLE);
            }
            boolean expiry = user.getData().isExpiry();
            // An expired account gets only the expired toast; the renewal tip is checked only
            // while the account has not yet expired.
            if (expiry) {
                TLog.showToast(context, getString(R.string.yijingguoqiqingxufei));
            } else {
                boolean expiry_tip = user.getData().isExpiry_tip();
                if (expiry_tip) {
                    TLog.showToast(context, getString(R.string.xuyaoxufei));
                }
            }
            // The customer-service number comes from the app config, and tapping it dials that
            // same number through PhoneControl.
            dianhua2.setText(MApplication.getAppConfig().getData().getCustomer_service_tel());
            dianhua2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    new PhoneControl().tel(context, MApplication.getAppConfig().getData().getCustomer_service_tel());
                }
            });
        }
    }

    /**
     * dianhua2 and the avatar get their own listeners in initInfo and findId; every view
     * registered here is routed to onClick.
     */
    private void setClick() {
        youhuiquan.setOnClickListener(this);
        quit_usercenter.setOnClickListener(this);
        qiandaoyinjifen.setOnClickListener(this);
        xiugai_ziliao.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
        my_tickets.setOnClickListener(this);
        zhangdan.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        xufei_btn.setOnClickListener(this);
        youxiang2.setOnClickListener(this);
    }

    private void findId(View view) {
        youhuiquan = (TextView) view.findViewById(R.id.youhuiquan);
        quit_usercenter = (TextView) view.findViewById(R.id.quit_usercenter);
        qiandaoyinjifen = (TextView) view.findViewById(R.id.qiandaoyinjifen);
        xiugai_ziliao = (TextView) view.findViewById(R.id.xiugai_ziliao);
        my_tickets = (TextView) view.findViewById(R.id.my_tickets);
        zhangdan = (TextView) view.findViewById(R.id.zhangdan);
        chongzhi = (TextView) view.findViewById(R.id.chongzhi);
        userImgCenter = (CircleImageView) view.findViewById(R.id.user_img_center);
        name = (TextView) view.findViewById(R.id.name);
        jifen = (TextView) view.findViewById(R.id.jifen);
        huiyuankahaoData = (TextView) view.findViewById(R.id.huiyuankahao_data);
        zhanghuyue = (TextView) view.findViewById(R.id.zhanghuyue);
        youxiaoqiTime = (TextView) view.findViewById(R.id.youxiaoqi_time);
        youxiang2 = (TextView) view.findViewById(R.id.youxiang2);
        dianhua2 = (TextView) view.findViewById(R.id.dianhua2);
        xufei_btn = (TextView) view.findViewById(R.id.xufei_btn);
        userImgCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUseImage();
            }
        });
    }

    /**
     * Opens the picker in single mode with the camera offered and at most one image; the choice
     * comes back through onActivityResult under REQUEST_IMAGE.
     */
    private void changeUseImage() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);

        // is show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);

        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);

        // select mode
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE);

    }

    /**
     * Request code 100 ties the picker launch to the check in onActivityResult, and both read this
     * field.
     */
    private int REQUEST_IMAGE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so nothing is uploaded unless the picker
        // returned OK.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            TLog.showLog(path);
            // Only the first path is used, which matches the limit of one image set when the
            // picker was opened.
            uploadImage(path.get(0));
        }
    }

    private void uploadImage(String image) {
        // The picked file is sent under the "userfile" name.
        new UploadImage(context).start("userfile", image, new ICallback() {
            @Override
            public void error(String error) {
                if (getActivity() == null) return;
                showToast(getString(R.string.tijiaoshibai));
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    if (res != null) {
                        // Success reloads the profile so the new avatar is fetched, and a refusal
                        // shows the server's message. A null or unparseable answer shows nothing.
                        if (res.getError_code() == 0) {
                            refreshInfo();
                        } else {
                            showToast(res.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both tasks run on every resume, so data changed on other screens is requested again when
        // this one comes back.
        refreshInfo();
        initQiandao();
    }

    /**
     * Handles the sign-in status event by rebuilding the profile views directly, without posting
     * to the UI thread.
     */
    @Subscribe
    public void refreshUser(CheckQiandaoStatus u) {
        initInfo();
    }

    @Subscribe
    public void refreshUser(GetUserInfo u) {
        // initInfo touches views, so handling of this event is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initInfo();
            }
        });

    }

    /**
     * The sign-in button is handed to CheckIn with setView before start, and no callback is
     * passed.
     */
    private void qiandao() {
        CheckIn checkIn = new CheckIn(getActivity());
        checkIn.setView(qiandaoyinjifen);
        checkIn.start(null, null, null);
    }

    private void refreshInfo() {
        new UserInfo(getActivity()).start(null, null, null);
    }

    private void initQiandao() {
        CheckInStatus checkInStatus = new CheckInStatus(getActivity());
        checkInStatus.setView(qiandaoyinjifen);
        checkInStatus.start(null, null, null);
    }

    /**
     * The server call runs only after the user confirms. A network error is ignored and leaves the
     * local session unchanged.
     */
    private void loginOut() {
        new NormalDialog(context).createNormalTwoBtn(getString(R.string.shifoutuichudangqianzhanghao), "", null, null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Loginout(getActivity()).start(null, null, new ICallback() {
                    @Override
                    public void error(String error) {

                    }

                    @Override
                    public void response(int responseCode, String data) {
                        try {
                            BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                            if (res != null && res.getError_code() == 0) {

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The local session is torn down in this order: cached
                                        // user cleared, activity finished, saved user, username
                                        // and password blanked, login screen opened and the push
                                        // alias reset to "0".
                                        MApplication.setUser(null);

                                        // finish only schedules the activity's teardown, so
                                        // getActivity() still returns it for the calls that follow
                                        // in this runnable.
                                        getActivity().finish();
                                        SPUtils.putString(getActivity(), "user", "");
                                        SPUtils.putString(getActivity(), "username", "");
                                        SPUtils.putString(getActivity(), "password", "");
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        new LoginControl(context).pushSetAlias("0");
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }, null);
    }


    /**
     * The right side shows the bill shortcut and opens ZhangDanActivity. The left calls
     * MainActivity.toggle(), so the host must be a MainActivity or the cast fails.
     */
    private void setTitle() {
        titlebar.setTitle(getString(R.string.text_user_login));
        titlebar.showRight(true);
        titlebar.setHanhaobao();
        titlebar.setLoadMsgCount(true);
        titlebar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
            }
        });
        titlebar.setZhangdan();
        titlebar.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ZhangDanActivity.class));
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Close close) {
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id for each view registered in setClick.
        switch (v.getId()) {
            case R.id.chongzhi:
                startActivity(new Intent(context, ChongZhiActivity.class));
                break;
            case R.id.zhangdan:
                startActivity(new Intent(context, ZhangDanActivity.class));
                break;
            case R.id.xiugai_ziliao:
                startActivity(new Intent(context, GeRenMsgActivity.class));
                break;
            case R.id.my_tickets:
                startActivity(new Intent(context, MyTicketsActivity.class));
                break;
            case R.id.youhuiquan:
                Intent i = new Intent(getActivity(), MyYouhuiquanActivity.class);
                startActivity(i);

                break;
            case R.id.xufei_btn:
                xufeiDialog();
                break;
            case R.id.qiandaoyinjifen:
                qiandao();
                break;
            case R.id.youxiang2:
                sendEmail();
                break;
            case R.id.quit_usercenter:
                loginOut();
                break;
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI targets email apps only; the address is the youxiang3
     * string, and the subject and body start empty.
     */
    private void sendEmail() {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:" + context.getString(R.string.youxiang3)));
        data.putExtra(Intent.EXTRA_SUBJECT, "");
        data.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(data);
    }

    private void xufeiDialog() {
        // The title embeds the renewal amount from the cached login user, formatted by
        // MoneyCalculate.getMoneyYuan. Confirming runs xufei, and cancelling only dismisses the
        // dialog.
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.shifouqyongyuezhifu, new MoneyCalculate().getMoneyYuan(MApplication.getLoginUser().getData().getRenew_money()))).setPositiveButton(getString(R.string.queding), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                xufei();
            }
        }).setNegativeButton(getString(R.string.quxiao), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();
    }


    private void xufei() {
        new XufeiTask(getActivity()).start(null, null, new ICallback() {
            // getString is evaluated when xufei creates the callback, so this failure text does
            // not depend on the fragment still being attached when the answer arrives.
            private String msg = getString(R.string.tijiaoshibai);

            @Override
            public void error(String error) {
                if (getActivity() == null) return;
                showToast(msg);
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    // On success the profile is reloaded and the server's message is shown; a
                    // refusal's message is toasted by the task, an unreadable answer shows msg.
                    if (res != null && res.getError_code() == 0) {
                        refreshInfo();
                        msg = res.getMsg();
                    } else if (res != null) {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast needs the fragment attached, so it is dropped if the user left before
                // the answer came.
                if (getActivity() == null) return;
                showToast(msg);
            }
        });
    }
}
