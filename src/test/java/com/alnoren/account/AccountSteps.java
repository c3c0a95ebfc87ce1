package com.alnoren.account;

import static com.alnoren.network.AppHarness.settle;
import static com.alnoren.network.AppHarness.tap;

import android.app.Activity;
import android.widget.EditText;

import com.alnoren.stubserver.CinemaServer;

/**
 * Steps the account tests share: typing, what the splash loads, and the picture code
 * a user reads off the captcha before asking for the SMS code.
 */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Types the text into the field with this id. */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the phone and the code shown on the captcha, taps the send button; the SMS code. */
    static String requestSms(Activity screen, CinemaServer server, int phone, int picCode, int send, String mobile) {
        type(screen, phone, mobile);
        type(screen, picCode, server.captchaCode());
        tap(screen.findViewById(send));
        return server.smsCode(mobile);
    }

}
