package com.alnoren.member;

import static com.alnoren.network.AppHarness.settle;
import static com.alnoren.network.AppHarness.tap;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.alnoren.R;
import com.alnoren.activity.MainActivity;


/** Steps of the member-account tests: the way a member reaches the account screens. */
final class MemberSteps {

    private MemberSteps() {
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
}
