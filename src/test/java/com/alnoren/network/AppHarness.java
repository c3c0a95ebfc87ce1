package com.alnoren.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.controller.LocationExcute;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.task.AppConfigTask;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start: runs the server stand-in, lets the app's HTTP
 * calls end and what they post to the main looper run, and opens the screens the app starts.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /**
     * A fresh server stand-in; the JVM proxy points the app at it, the app forgets its cookies,
     * and the screens of earlier tests, still registered on the default EventBus, are dropped.
     * So is Glide's instance: a picture load of an earlier test whose answer was still queued for
     * the main looper when the test ended is never finished, and a new load of that picture would
     * wait on it.
     */
    public static CinemaServer startServer() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CinemaServer server = CinemaServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        BaseOnline.client = null;
        return server;
    }

    /** Loads the app config and the cinema list as the splash screen does, and settles. */
    public static void loadConfig(Activity screen) {
        new AppConfigTask(screen).start(null, null, null);
        new LocationExcute(screen).onCreate();
        settle();
    }

    /** Waits until no call of the app is running and the main looper has nothing left to do. */
    public static void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = BaseOnline.client != null
                    && BaseOnline.client.dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's clock run on, then settles. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Lets real time pass (RxJava timers run on it), settling as it goes. */
    public static void waitReal(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /**
     * Waits for what Glide or a share loads on its own threads, which settle() does not see:
     * lets app and real time pass until it is done, for at most ten real seconds.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            passTime(50);
            waitReal(50);
        }
    }

    /** Taps a view and settles. */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * Swipes the list up as a finger would until it cannot scroll further or it has loaded more,
     * then settles.
     */
    public static void swipeToEnd(RecyclerView list) {
        int items = list.getAdapter().getItemCount();
        for (int i = 0; i < 20; i++) {
            float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int s = 1; s <= 10; s++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 50, MotionEvent.ACTION_MOVE,
                        x, from + (to - from) * s / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
            passTime(1000);
            if (!list.canScrollVertically(1) || list.getAdapter().getItemCount() != items) {
                break;
            }
        }
    }

    /** Opens a screen as Android would for this intent, and settles. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen that the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen that the app asked to start; fails if there is none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text a user sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file (needs the native graphics mode). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
