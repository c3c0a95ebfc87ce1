package com.alnoren.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.DingDanQueRenActivity;
import com.alnoren.activity.ZhifudingdanActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.YingpianPaiqi;
import com.alnoren.network.AppHarness;
import com.alnoren.task.FilmPaiqi;
import com.alnoren.view.seat.SSView;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Steps of the order tests: a session as the home screen lists it, and taps on the seat map as
 * a finger makes.
 */
final class OrderSteps {

    /** Cinema 1 shows film HO00001 (星河归途) in its 10 x 12 IMAX hall; seats 5-6, 5-7, 6-6, 6-7 are sold. */
    static final String FILM = "星河归途";
    /** The hall of the last session fetched. */
    private static int ROWS;
    private static int COLS;

    private OrderSteps() {
    }

    /** Tomorrow's first session of the film in cinema 1, as the home screen's list holds it. */
    static YingpianPaiqi.DataBean.SessionsBean session() {
        return session("1", "HO00001", 10, 12);
    }

    /** Tomorrow's first session of a film in a cinema whose hall has the rows and columns given. */
    static YingpianPaiqi.DataBean.SessionsBean session(String cinema, String film, int rows, int cols) {
        ROWS = rows;
        COLS = cols;
        final YingpianPaiqi[] got = new YingpianPaiqi[1];
        new FilmPaiqi(Robolectric.buildActivity(Activity.class).setup().get()).start(cinema, cinema + "-" + film, new ICallback() {
            @Override
            public void response(int responseCode, String data) {
                got[0] = new Gson().fromJson(data, YingpianPaiqi.class);
            }

            @Override
            public void error(String error) {
            }
        });
        AppHarness.settle();
        return got[0].getData().get(1).getSessions().get(0);
    }

    /** Opens the seat map as a session row of the home screen does. */
    static ZuoweiActivity openSeats(YingpianPaiqi.DataBean.SessionsBean session) {
        MApplication.HoCode = "HO00001";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZuoweiActivity.class);
        i.putExtra("session", session);
        i.putExtra("film_name", FILM);
        ZuoweiActivity seats = AppHarness.open(ZuoweiActivity.class, i);
        AppHarness.passTime(100);
        return seats;
    }

    /** The centre of a seat (row and column counted from 0) on the drawn map, row 1 by the screen. */
    static float[] seatCentre(SSView map, int row, int col) {
        float padding = dp(8), label = dp(24), screen = dp(28);
        float availW = map.getWidth() - label - 2 * padding;
        float cell = Math.min(availW / COLS, (map.getHeight() - screen - padding) / ROWS);
        float left = padding + label + (availW - cell * COLS) / 2;
        return new float[]{left + (col + 0.5f) * cell, screen + (row + 0.5f) * cell};
    }

    /** Taps a seat with a finger: down and up on its centre. */
    static void tapSeat(ZuoweiActivity seats, int row, int col) {
        SSView map = (SSView) seats.findViewById(R.id.mSSView);
        float[] at = seatCentre(map, row, col);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        AppHarness.settle();
    }

    /** The colour the map draws at a seat's centre. */
    static int colour(ZuoweiActivity seats, int row, int col) {
        SSView map = (SSView) seats.findViewById(R.id.mSSView);
        Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(b));
        float[] at = seatCentre(map, row, col);
        return b.getPixel((int) at[0], (int) at[1]);
    }

    /** Picks the seats (row, col pairs) and confirms; returns the screen the seat map opens. */
    static Activity lock(ZuoweiActivity seats, int... rowCols) {
        for (int i = 0; i < rowCols.length; i += 2) {
            tapSeat(seats, rowCols[i], rowCols[i + 1]);
        }
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        return AppHarness.follow();
    }

    /** From the concessions screen with nothing chosen, on to the payment screen. */
    static ZhifudingdanActivity skipConcessions(Activity concessions) {
        AppHarness.tap(concessions.findViewById(R.id.next));
        return (ZhifudingdanActivity) AppHarness.follow();
    }

    /** Taps pay and confirms the dialog, with the terms ticked or not. */
    static void pay(ZhifudingdanActivity pay, boolean termsRead) {
        ((CheckBox) pay.findViewById(R.id.yiyuedu_cb)).setChecked(termsRead);
        AppHarness.tap(pay.findViewById(R.id.queren_zhifu));
        AppHarness.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Logs in, picks seats 3-6 and 3-7 tomorrow, and pays with no voucher or concession: the result screen. */
    static DingDanQueRenActivity paidOrder() {
        ZuoweiActivity seats = openSeats(session());
        ZhifudingdanActivity pay = skipConcessions(lock(seats, 2, 5, 2, 6));
        pay(pay, true);
        return (DingDanQueRenActivity) AppHarness.follow();
    }



    /** The seats of an order's text, in any order (the app sends them in no set order). */
    static Set<String> seats(String... labels) {
        Set<String> set = new HashSet<>();
        for (String l : labels) {
            set.addAll(Arrays.asList(l.split(" ")));
        }
        return set;
    }

    private static float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }
}
