/*
 * Runs the registration screen end to end against a stub server started for each test.
 * registerScreen opens the screen and loads the app config through the harness. The local
 * requestSms binds the shared SMS helper to this screen's phone, captcha and send-button ids.
 * Tests cover the picture captcha reloading, the countdown on the SMS button, registering with a
 * card (which logs in and opens the main screen), registering without a card (which needs a cinema
 * picked through the city and cinema screens), the agreement link, the tip, and a wrong SMS code.
 * Toasts and dialogs are read from Robolectric's shadows, so each check comes right after the
 * action that should produce it.
 */
package com.alnoren.account;

import static com.alnoren.network.AppHarness.text;
import static com.alnoren.network.AppHarness.loadConfig;
import static com.alnoren.account.AccountSteps.requestSms;
import static com.alnoren.account.AccountSteps.type;
import static com.alnoren.network.AppHarness.waitReal;
import static com.alnoren.network.AppHarness.follow;
import static com.alnoren.network.AppHarness.nextStarted;
import static com.alnoren.network.AppHarness.open;
import static com.alnoren.network.AppHarness.passTime;
import static com.alnoren.network.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.RegisterActivity;
import com.alnoren.activity.YonghuXieyiActivity;
import com.alnoren.model.CinemaBean;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration (jobs 3-6): picture captcha and SMS code, with and without a member card, and the
 * agreement link and "?" tip; a wrong SMS code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private CinemaServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegisterActivity registerScreen() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // Every test opens the screen here, so each form starts with the app config loaded; the
        // agreement test compares against the register-rule URL in that config.
        loadConfig(register);
        return register;
    }

    /**
     * This shares its name with the imported AccountSteps helper, hence the qualified call; it
     * supplies the register screen's field ids, so tests pass only the phone.
     */
    private String requestSms(RegisterActivity register, String mobile) {
        return AccountSteps.requestSms(register, server, R.id.shouji_et, R.id.et_code_1, R.id.huoquyanzhengma, mobile);
    }


    @Test
    public void captchaLoadsAndReloadsSmsCodeIsSentAndCountsDown() {
        RegisterActivity register = registerScreen();
        ImageView captcha = (ImageView) register.findViewById(R.id.iv_code_1);
        // The captcha image is present after loading; tapping it must put in a new drawable
        // object, which assertNotSame checks by identity, not by picture.
        Drawable first = captcha.getDrawable();
        assertNotNull(first);
        tap(captcha);
        assertNotSame(first, captcha.getDrawable());

        View send = register.findViewById(R.id.huoquyanzhengma);
        // A send with nothing typed is stopped first by the missing-phone check.
        tap(send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        Drawable before = captcha.getDrawable();
        type(register, R.id.shouji_et, "13900000011");
        // Putting "x" before the server's current captcha makes it wrong for certain, e.g. ab12
        // becomes xab12.
        type(register, R.id.et_code_1, "x" + server.captchaCode());
        tap(send);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong captcha also reloads the image and leaves send clickable, and the server holds
        // no SMS code for that phone.
        assertNotSame(before, captcha.getDrawable());
        assertTrue(send.isClickable());
        assertNull(server.smsCode("13900000011"));

        // With the right captcha the helper succeeds and returns the code that was issued.
        assertNotNull(requestSms(register, "13900000011"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Send cannot be tapped while the countdown runs; one second in, the label shows 60.
        assertFalse(send.isClickable());
        passTime(1000);
        assertEquals("(60)重新获取", text(register, R.id.huoquyanzhengma));
        // RxJava's interval reckons its ticks by the wall clock, which stands still while
        // Robolectric's clock runs, so each tick waits one second longer than the last here.
        passTime(61L * 30 * 1000);
        // After the countdown the label returns to its plain text and send can be tapped again.
        assertEquals("重新获取", text(register, R.id.huoquyanzhengma));
        assertTrue(send.isClickable());
    }

    @Test
    public void registerWithCardCreatesMemberAndLogsIn() {
        RegisterActivity register = registerScreen();
        // This registers with a card. The password has &, a space and +, and the SMS code is left
        // out at first.
        String sms = requestSms(register, "13900000012");
        type(register, R.id.kaohao_et, "8800002");
        type(register, R.id.yonghuming_et, "wangwu");
        type(register, R.id.mima_et, "ab&c d+ef");
        tap(register.findViewById(R.id.zhuce));
        // Without the SMS code the submit is refused.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        type(register, R.id.yanzhengma_et, sms);
        // The checkbox tap leaves the agreement unticked, since the next submit is refused for it;
        // the tap on the agreement text then ticks it, and the submit succeeds.
        tap(register.findViewById(R.id.yonghuxieyi_check));
        tap(register.findViewById(R.id.zhuce));
        assertEquals("请勾选已阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        tap(register.findViewById(R.id.yonghuxieyi_text));
        tap(register.findViewById(R.id.zhuce));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A dialog shows with the success toast; after 2.5 s of real time it has closed, the
        // screen is finishing and MainActivity was started.
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        waitReal(2500);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertFalse(success.isShowing());
        assertTrue(register.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Adding "" turns the card number into a string, whatever its type, for the comparison
        // with the typed card.
        assertEquals("8800002", MApplication.getLoginUser().getData().getCard_number() + "");
        // The balance is read from the stub server by user name, not through the app.
        assertEquals(5000, server.balance("wangwu"));

        // 13800000001 is zhangsan's phone in the password tests; registering it again brings an
        // already-registered dialog, and its confirm button closes the screen.
        RegisterActivity again = registerScreen();
        type(again, R.id.shouji_et, "13800000001");
        type(again, R.id.kaohao_et, "8800003");
        type(again, R.id.yonghuming_et, "zhaoliu");
        type(again, R.id.mima_et, "abcdef");
        // The code 123456 was never issued for this phone, yet the answer is the
        // already-registered dialog and not a code error.
        type(again, R.id.yanzhengma_et, "123456");
        tap(again.findViewById(R.id.zhuce));
        AlertDialog registered = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该手机号已经被注册", shadowOf(registered).getTitle().toString());
        tap(registered.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerWithoutCardAtTheChosenCinema() {
        RegisterActivity register = registerScreen();
        // meika switches the form to registering without a card. That mode submits with the
        // yanzheng button instead of zhuce and needs a cinema.
        tap(register.findViewById(R.id.meika));
        String sms = requestSms(register, "13900000013");
        type(register, R.id.yanzhengma_et, sms);
        type(register, R.id.yonghuming_et, "qianqi");
        type(register, R.id.mima_et, "ab&c d+ef");
        tap(register.findViewById(R.id.yanzheng));
        // A submit with no cinema chosen is refused.
        assertEquals("请选择影城", ShadowToast.getTextOfLatestToast());

        // The choice takes two screens, each reached with follow(): first the city grid, then that
        // city's cinema list.
        tap(register.findViewById(R.id.xuanze_yingcheng));
        GridView cities = (GridView) follow().findViewById(R.id.gv_choose_city);
        int beijing = 0;
        // The city is found by its id "1" instead of by a fixed position in the grid.
        while (!"1".equals(((CinemaBean) cities.getAdapter().getItem(beijing)).getCity().getId())) {
            beijing++;
        }
        cities.performItemClick(null, beijing, beijing);
        AppHarness.settle();
        ListView cinemas = (ListView) follow().findViewById(R.id.lv_yingyuan);
        // Item 1, the city's second cinema, is kept so that its name and id can be checked after
        // the pick.
        CinemaBean chosen = (CinemaBean) cinemas.getAdapter().getItem(1);
        cinemas.performItemClick(null, 1, 1);
        AppHarness.settle();
        // The chosen cinema's name is written back into the picker field of the form.
        assertEquals(chosen.getName(), text(register, R.id.xuanze_yingcheng));

        tap(register.findViewById(R.id.yanzheng));
        // The submit shows a dialog; after 2.5 s the logged-in user's cinema is the one that was
        // picked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitReal(2500);
        assertEquals(chosen.getId(), MApplication.getLoginUser().getData().getCinema().getId());
    }

    @Test
    public void agreementLinkOpensThePageAndQuestionMarkShowsTip() {
        RegisterActivity register = registerScreen();
        // The agreement link opens YonghuXieyiActivity, whose web view loads exactly the
        // register-rule URL from the loaded config.
        tap(register.findViewById(R.id.yonghuxieyi_website_id));
        YonghuXieyiActivity agreement = (YonghuXieyiActivity) follow();
        assertEquals(MApplication.getAppConfig().getData().getApp_register_rule(),
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        // The "?" view shows the tip string resource as a toast.
        tap(register.findViewById(R.id.wenhao_id));
        assertEquals(register.getString(R.string.register_wenhao_tishi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessageAndTheFormStays() {
        RegisterActivity register = registerScreen();
        String sms = requestSms(register, "13900000014");
        type(register, R.id.kaohao_et, "8800003");
        type(register, R.id.yonghuming_et, "sunba");
        type(register, R.id.mima_et, "abcdef");
        // "x" before the issued code gives a wrong code for the right phone, so the refusal comes
        // from the code check.
        type(register, R.id.yanzhengma_et, "x" + sms);
        tap(register.findViewById(R.id.zhuce));
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays open and no user is logged in.
        assertFalse(register.isFinishing());
        assertNull(MApplication.getLoginUser());
    }
}
