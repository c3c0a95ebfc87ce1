/*
 * Tests the main screen's side menu and related shell jobs against a stub server, running
 * LaunchSteps.prepare after it starts. pick opens the menu with toggle, taps an item and checks
 * that the menu hid again. LaunchSteps.shown reads the fragment now on screen. Tests cover back
 * navigation and the double-back exit, the login prompt for member screens when logged out, the
 * unread-message dot, and the upgrade offer and its download. They also check that a download that
 * is not the app's package never reaches the installer, and the config web pages.
 */
package com.alnoren.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.fragments.LumiaiyingchengFragment;
import com.alnoren.fragments.MainHomeFragment;
import com.alnoren.fragments.MsgcenterFragment;
import com.alnoren.fragments.SettingFragment;
import com.alnoren.fragments.UsercenterFragment;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Shell jobs 3-6 and 9: side menu, login prompt, message dot, upgrade, config pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private CinemaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        LaunchSteps.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asserts the item is visible after toggle and hidden after the tap, so every pick leaves the
     * menu closed.
     */
    private static void pick(MainActivity main, int item) {
        main.toggle();
        assertTrue(main.findViewById(item).isShown());
        AppHarness.tap(main.findViewById(item));
        assertFalse(main.findViewById(item).isShown());
    }

    @Test
    public void menuItemsShowTheirScreensBackPopsThenTwiceExits() throws Exception {
        LaunchSteps.launch(new Intent());
        MainActivity main = LaunchSteps.login("zhangsan", "123456");
        int[] items = {R.id.usercenter, R.id.msgcenter, R.id.lumiaiyingcheng, R.id.setting_id};
        Class<?>[] screens = {UsercenterFragment.class, MsgcenterFragment.class,
                LumiaiyingchengFragment.class, SettingFragment.class};
        // Each screen is picked from home, and back returns to the home fragment, so all four
        // start from the same state.
        for (int i = 0; i < items.length; i++) {
            pick(main, items[i]);
            assertEquals(screens[i], LaunchSteps.shown(main).getClass());
            main.onBackPressed();
            AppHarness.settle();
            assertEquals(MainHomeFragment.class, LaunchSteps.shown(main).getClass());
        }
        // Picking the home item from another screen also shows the home fragment again.
        pick(main, R.id.setting_id);
        pick(main, R.id.main);
        assertEquals(MainHomeFragment.class, LaunchSteps.shown(main).getClass());

        // The first back only toasts; after 2.1 s of real time the next back shows the prompt
        // again instead of exiting, and only the back right after it finishes.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        AppHarness.waitReal(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutMemberScreensAndServerCodeTwoAskToLogIn() throws Exception {
        MainActivity main = LaunchSteps.launch(new Intent());
        // When logged out, both member items leave the home fragment in place and show the login
        // prompt; its negative button closes it.
        for (int item : new int[]{R.id.usercenter, R.id.msgcenter}) {
            main.toggle();
            AppHarness.tap(main.findViewById(item));
            assertEquals(MainHomeFragment.class, LaunchSteps.shown(main).getClass());
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            assertEquals("您还未登录，请先登录", shadowOf(ask).getTitle().toString());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            main.toggle();
        }
        // Cleared so that the prompt read below is the one the tickets screen raises, not one left
        // over from the loop.
        ShadowAlertDialog.reset();
        // Opened directly; the prompt's positive button closes both this screen and main and
        // starts LoginActivity.
        Activity tickets = AppHarness.open(MyTicketsActivity.class, new Intent());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登录，请先登录", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertTrue(main.isFinishing());
        assertTrue(tickets.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        // a refused login toasts the server's message and stays
        assertNull(LaunchSteps.login("zhangsan", "000000"));
        assertNull(AppHarness.nextStarted());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageDotShowsForArticlesAndHidesOnceMessagesOpen() throws Exception {
        // Logged out, the dot is hidden; after login the articles make it visible, and opening
        // messages hides it.
        View dot = LaunchSteps.launch(new Intent()).findViewById(R.id.msg_count_point);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        MainActivity main = LaunchSteps.login("zhangsan", "123456");
        dot = main.findViewById(R.id.msg_count_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        pick(main, R.id.msgcenter);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The server announces 2.0.0, so the upgrade dialog shows on launch.
        server.setLatestVersion("2.0.0");
        LaunchSteps.launch(new Intent());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提示", shadowOf(offer).getTitle().toString());
        assertEquals("新版本：选座更流畅，支持更多影城。", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertEquals("正在下载…", ShadowToast.getTextOfLatestToast());
        Intent install = AppHarness.nextStarted();
        // Skips started intents until the ACTION_VIEW one meant for the installer.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = AppHarness.nextStarted();
        }
        // The file handed over has the APK type, carries the version in its name and is not empty.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("cinemaapp_2.0.0.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aDownloadThatIsNotTheAppsPackageIsNotHandedToTheInstaller() throws Exception {
        server.setLatestVersion("2.0.0");
        // The package bytes are replaced, so the download is not the app's package; draining every
        // started intent must find no ACTION_VIEW.
        server.setPackage("changed on the way".getBytes("UTF-8"));
        LaunchSteps.launch(new Intent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertEquals("正在下载…", ShadowToast.getTextOfLatestToast());
        for (Intent next = AppHarness.nextStarted(); next != null; next = AppHarness.nextStarted()) {
            assertNotEquals(Intent.ACTION_VIEW, next.getAction());
        }
    }

    @Test
    public void configPagesOpenTheirUrls() throws Exception {
        MainActivity main = LaunchSteps.launch(new Intent());
        pick(main, R.id.lumiaiyingcheng);
        // The cinema page is a fragment with its own web view, found through the fragment's view.
        WebView web = (WebView) LaunchSteps.shown(main).getView().findViewById(R.id.webview);
        assertEquals("http://newweb.cinema.example/app/page/cinemas", shadowOf(web).getLastLoadedUrl());
        Class<?>[] pages = {YonghuXieyiActivity.class, GoupiaoTiaokuanActivity.class, JuanShuoMingActivity.class};
        // Each activity's URL is the base path plus its key, e.g. register_rule for
        // YonghuXieyiActivity.
        String[] urls = {"register_rule", "ticket_rule", "voucher_guide"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = AppHarness.open(pages[i].asSubclass(Activity.class), new Intent());
            web = (WebView) page.findViewById(R.id.webview);
            assertEquals("http://newweb.cinema.example/app/page/" + urls[i], shadowOf(web).getLastLoadedUrl());
        }
    }
}
