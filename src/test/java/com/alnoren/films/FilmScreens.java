package com.alnoren.films;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.activity.MainActivity;
import com.alnoren.controller.LoginControl;
import com.alnoren.network.AppHarness;



/**
 * Steps the film tests (issue 4) share: the home screen with its first film
 * selected, logging in as the app does, and finding rows by their text.
 */
final class FilmScreens {

    private FilmScreens() {
    }

    /** Opens the home screen and waits out its 2 s auto-select (an Rx timer on the wall clock). */
    static MainActivity openHome() throws InterruptedException {
        MainActivity home = AppHarness.open(MainActivity.class, new Intent());
        waitAutoSelect();
        return home;
    }

    static void waitAutoSelect() throws InterruptedException {
        AppHarness.waitReal(2300);
    }

    /** Logs in through the app's own LoginControl, as the login screen does. */
    static void login(Activity screen, String user, String password) {
        new LoginControl(screen).login(user, password, null);
        AppHarness.settle();
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView text(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) that shows this text. */
    static View row(Activity screen, String text) {
        View v = text(screen.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row shows " + text + ": " + AppHarness.texts(screen));
        }
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A view inside the row that shows rowText. */
    static TextView inRow(Activity screen, String rowText, int id) {
        return (TextView) row(screen, rowText).findViewById(id);
    }
}
