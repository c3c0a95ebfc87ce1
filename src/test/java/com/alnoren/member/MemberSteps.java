package com.alnoren.member;

import static com.alnoren.network.AppHarness.follow;
import static com.alnoren.network.AppHarness.loadConfig;
import static com.alnoren.network.AppHarness.open;
import static com.alnoren.network.AppHarness.settle;
import static com.alnoren.network.AppHarness.tap;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.activity.LoginActivity;
import com.alnoren.activity.MainActivity;


/** Steps of the member-account tests (issue 6): the way a member reaches the account screens. */
final class MemberSteps {

    private MemberSteps() {
    }

    /** Loads the app config and cinemas as the splash screen does, logs in on the login screen, returns the main screen. */
    static MainActivity logIn(String user, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        loadConfig(login);
        type(login.findViewById(R.id.username), user);
        type(login.findViewById(R.id.password), password);
        tap(login.findViewById(R.id.login_in));
        return (MainActivity) follow();
    }

    /** Opens the member centre from the main screen's menu; returns its view. */
    static View memberCentre(MainActivity main) {
        tap(main.findViewById(R.id.usercenter));
        Fragment centre = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        settle();
        return centre.getView();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
