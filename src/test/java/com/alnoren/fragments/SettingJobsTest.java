/*
 * Drives the settings page and the feedback screen through the real activities under Robolectric,
 * against a stub CinemaServer that each test starts fresh and stops afterwards. The settings
 * helper opens the menu and returns the view of the fragment then shown, and switchTo builds on it
 * to change language, wait out the restart and relaunch from the SplashActivity intent. The
 * feedback test reads the server's stored suggestions to prove that refused sends reach nothing
 * and a valid one arrives intact.
 */
package com.alnoren.fragments;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.FeedBackActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.SplashActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Shell jobs 7 and 8: settings (language, cache, version, feedback entry) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    private CinemaServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps suggestions sent in one test out of the next.
        server = AppHarness.startServer();
        LaunchSteps.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View settings(MainActivity main) {
        // Opens the menu so the setting_id row can be tapped.
        main.toggle();
        AppHarness.tap(main.findViewById(R.id.setting_id));
        // Returns the view of the fragment shown after the tap, so callers find the settings rows
        // in it.
        return LaunchSteps.shown(main).getView();
    }

    /** Taps a language, then Back if asked; waits for the restart and follows it to main. */
    private static MainActivity switchTo(MainActivity main, int language, String toast, boolean back) throws Exception {
        AppHarness.tap(settings(main).findViewById(language));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        if (back) main.onBackPressed();
        // Polls real time in 100 ms steps, at most 50 times, so the restart gets up to about 5
        // seconds; it stops early once main is finishing.
        for (int i = 0; i < 50 && !main.isFinishing(); i++) {
            AppHarness.waitReal(100);
        }
        // The restart must be the next started intent and aim at SplashActivity; launching it
        // yields the new MainActivity that replaces main.
        Intent restart = AppHarness.nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        return LaunchSteps.launch(restart);
    }

    @Test
    public void settingsSwitchLanguageClearCacheShowVersionAndOpenFeedback() throws Exception {
        MainActivity main = LaunchSteps.launch(new Intent());
        View page = settings(main);
        assertEquals("1.0", ((TextView) page.findViewById(R.id.lijipingfen)).getText().toString());
        AppHarness.tap(page.findViewById(R.id.huancun));
        // Gives the clearing real time to finish before its toast is read.
        AppHarness.waitReal(300);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        AppHarness.tap(page.findViewById(R.id.fankui));
        // Only the started intent is checked; the feedback screen itself is not followed here.
        assertEquals(FeedBackActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        // English goes through Back and Chinese without it, so both ways to the restart are
        // covered.
        main = switchTo(main, R.id.english, "Language changed, restarting", true);
        main.toggle();
        // The list of texts is the failure message, so a miss shows every text that was found.
        assertTrue(AppHarness.texts(main).toString(), AppHarness.texts(main).containsAll(Arrays.asList("Home", "Settings", "Messages")));
        AppHarness.tap(main.findViewById(R.id.setting_id));
        assertTrue(AppHarness.texts(main).toString(), AppHarness.texts(main).containsAll(Arrays.asList("Settings", "Feedback")));
        main = switchTo(main, R.id.chinese, "语言已切换，即将重启", false);
        main.toggle();
        assertTrue(AppHarness.texts(main).toString(), AppHarness.texts(main).containsAll(Arrays.asList("首页", "设置")));
    }

    @Test
    public void feedbackNeedsSubjectAndContentThenIsKept() throws Exception {
        MainActivity main = LaunchSteps.launch(new Intent());
        AppHarness.tap(settings(main).findViewById(R.id.fankui));
        Activity feedback = AppHarness.follow();
        View send = feedback.findViewById(R.id.send);
        AppHarness.tap(send);
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.zhuti)).setText("座椅");
        AppHarness.tap(send);
        assertEquals("正文不能为空", ShadowToast.getTextOfLatestToast());
        // The two refused sends left the server with no suggestion.
        assertEquals(Collections.emptyList(), server.suggestions());
        ((EditText) feedback.findViewById(R.id.content)).setText("后排座椅有点晃 & 扶手+1");
        AppHarness.tap(send);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The stored entry joins an e-mail address, the subject and the content with bars; the &
        // and + in the content must arrive unchanged.
        assertEquals(Collections.singletonList("service@cinema.example|座椅|后排座椅有点晃 & 扶手+1"), server.suggestions());
    }
}
