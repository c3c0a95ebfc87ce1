package com.alnoren.films;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.network.AppHarness;



/**
 * Steps the film tests share: waiting for the home screen to select its first film, and
 * finding rows by their text.
 */
final class FilmScreens {

    private FilmScreens() {
    }

    /** Waits out the home screen's 2 s auto-select of its first film (an Rx timer on the wall clock). */
    static void waitAutoSelect() throws InterruptedException {
        AppHarness.waitReal(2300);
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
