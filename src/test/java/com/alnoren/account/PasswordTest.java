/*
 * Drives the forgotten-password screens through Robolectric against a stub cinema server that is
 * started before each test and stopped after it. smsFor fills in the card number on the first
 * screen, asks the server for an SMS code and returns that code. The reset tests then type the
 * code in or pass it in an intent. After each submit they check the toast, that the screen
 * finishes on success, and that login works with the new password. The last test stops the server
 * before asking for a code, to check the failure toast and that the send button can be tapped
 * again.
 */
package com.alnoren.account;

import static com.alnoren.LaunchSteps.login;
import static com.alnoren.account.AccountSteps.requestSms;
import static com.alnoren.account.AccountSteps.type;
import static com.alnoren.network.AppHarness.open;
import static com.alnoren.network.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnoren.R;
import com.alnoren.activity.ForgetPasswordActivity;
import com.alnoren.activity.ResetPasswordActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgotten password (jobs 7, 8): the reset screen reached from the login form, and the
 * second-step screen started by intent; the new password then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Stub backend the screens talk to; a new one is started before every test and stopped after
     * it.
     */
    private CinemaServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The SMS code for zhangsan's phone, asked for on the forgotten-password screen. */
    private String smsFor(ForgetPasswordActivity forget) {
        // Card 8800001 goes in first; requestSms then gets this screen's phone, captcha and
        // send-button ids, so the same helper also serves the register screen with its own ids.
        type(forget, R.id.kahao_et, "8800001");
        return requestSms(forget, server, R.id.phone_et, R.id.et_code_2, R.id.getCode_forgetPass, "13800000001");
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        // The code is one the server really issued, so the refused submit below can fail only
        // because the two passwords differ.
        type(forget, R.id.yanzhengma_et, smsFor(forget));
        type(forget, R.id.pwd1, "newpass1");
        type(forget, R.id.pwd2, "newpass2");
        tap(forget.findViewById(R.id.yanzheng_loginin));
        // newpass1 against newpass2 gives the mismatch toast, and the screen stays open for
        // another try.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Only the second field is retyped; the SMS code and the first password are still on the
        // form.
        type(forget, R.id.pwd2, "newpass1");
        tap(forget.findViewById(R.id.yanzheng_loginin));
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // login returns null for the old password 123456 and a user for the new one, so the server
        // stored the change.
        assertNull(login("zhangsan", "123456"));
        assertNotNull(login("zhangsan", "newpass1"));
    }

    @Test
    public void secondStepScreenResetsWithCardAndSmsCodeFromItsIntent() {
        // The first screen is used only to get a code from the server and is not touched again.
        String sms = smsFor(open(ForgetPasswordActivity.class, new Intent()));
        // The second-step screen takes the card and the code from these two extras, not from
        // fields of its own.
        Intent intent = new Intent().putExtra("kahao", "8800001").putExtra("verify_code", sms);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, intent);
        // A submit with both password fields empty gives the empty-field toast before any
        // comparison.
        tap(reset.findViewById(R.id.queren_tijiao));
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // The password contains &, a space and +, and the login at the end must match it exactly,
        // so these characters reach the server unchanged.
        type(reset, R.id.pwd_1, "se&co nd+1");
        type(reset, R.id.pwd_2, "se&co nd+2");
        tap(reset.findViewById(R.id.queren_tijiao));
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.pwd_2, "se&co nd+1");
        tap(reset.findViewById(R.id.queren_tijiao));
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        assertNotNull(login("zhangsan", "se&co nd+1"));
    }

    @Test
    public void unreachableServerToastsAndReenablesTheSendButton() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        // The server is stopped after the screen opens, so the send request fails on the network.
        server.stop();
        type(forget, R.id.phone_et, "13800000001");
        type(forget, R.id.et_code_2, "1234");
        tap(forget.findViewById(R.id.getCode_forgetPass));
        assertEquals("发送验证码失败", ShadowToast.getTextOfLatestToast());
        // After the failure the send button is clickable again, so the user can retry.
        assertTrue(forget.findViewById(R.id.getCode_forgetPass).isClickable());
    }
}
