/*
 * Drives the login flow under Robolectric against a CinemaServer started before each test and
 * stopped after it. The tests log in through LaunchSteps.login or the member-centre path, then
 * check the toast, the stored user, the activities started, the session cookies read from
 * BaseOnline's static OkHttp client by reflection, and the automatic login when SplashActivity
 * starts after the client and user are cleared.
 */
package com.alnoren.account;

import static com.alnoren.LaunchSteps.login;
import static com.alnoren.network.AppHarness.loadConfig;
import static com.alnoren.network.AppHarness.waitReal;
import static com.alnoren.network.AppHarness.follow;
import static com.alnoren.network.AppHarness.nextStarted;
import static com.alnoren.network.AppHarness.open;
import static com.alnoren.network.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.ForgetPasswordActivity;
import com.alnoren.activity.LoginActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.RegisterActivity;
import com.alnoren.activity.SplashActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.network.BaseOnline;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Log in (jobs 1, 2, 9): the form, reached from the member-centre item, with its links, and the
 * auto-login of a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The session test replaces this with a new server, so tearDown stops whichever server is
     * current.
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

    /** From the main screen's member-centre item, as a new user: the login prompt, then the form. */
    private LoginActivity loginScreen() {
        MainActivity main = open(MainActivity.class, new Intent());
        loadConfig(main);
        tap(main.findViewById(R.id.usercenter));
        // Confirms the prompt shown to a user who is not logged in; the login form is the activity
        // that follow returns next.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        return (LoginActivity) follow();
    }

    @Test
    public void rightPasswordOpensMainAndMemberCentreWrongOneStays() {
        // A wrong password leaves the login screen open, so login returns null, and no user is
        // stored.
        assertNull(login("zhangsan", "000000"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(MApplication.getLoginUser());

        MainActivity main = login("zhangsan", "123456");
        tap(main.findViewById(R.id.usercenter));
        // The expected nick name and card number are what the stub server returns for zhangsan.
        assertEquals("张三", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("8800001", ((TextView) main.findViewById(R.id.huiyuankahao_data)).getText().toString());
    }

    @Test
    public void linksOpenRegisterAndForgotPasswordBackReturnsToMain() {
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.kuaisuzhuce_id));
        // The links only start activities; nextStarted gives the intent that was started, without
        // checking that the screen opened.
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(login.findViewById(R.id.wangjimima_id));
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Both the title's back area and the system back button start MainActivity and finish the
        // login screen.
        tap(login.findViewById(R.id.title_left_text_layout));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        login = open(LoginActivity.class, new Intent());
        login.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void sessionRenewedByTheServerReplacesTheOldCookie() throws Exception {
        login("zhangsan", "123456");
        List<String> old = sessionCookies();
        // a restarted server knows no session and gives the app a new one
        server.stop();
        server = CinemaServer.start();
        // The proxy port property is set to the new server's port so that the second login reaches
        // it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        login("zhangsan", "123456");
        List<String> sent = sessionCookies();
        // Exactly one session cookie, differing from the old one, shows that the new value
        // replaced the old cookie instead of being added next to it.
        assertEquals(1, sent.size());
        assertNotEquals(old.get(0), sent.get(0));
    }

    /** The values of the session cookies the app sends to the server. */
    private static List<String> sessionCookies() throws Exception {
        // The client is a private static field, so it is read by reflection with a null instance.
        Field client = BaseOnline.class.getDeclaredField("client");
        client.setAccessible(true);
        List<String> values = new ArrayList<>();
        for (Cookie c : ((OkHttpClient) client.get(null)).cookieJar()
                .loadForRequest(HttpUrl.parse("http://newweb.cinema.example/"))) {
            // Only the CINEMASESSID cookie counts as the session; other cookies for the host are
            // ignored.
            if (c.name().equals("CINEMASESSID")) values.add(c.value());
        }
        return values;
    }

    @Test
    public void laterStartWithSavedCredentialsIsLoggedInWithoutForm() throws Exception {
        login("zhangsan", "123456");
        // A later start: a new process has no cookies and no user in memory.
        Field client = BaseOnline.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        MApplication.setUser(null);

        open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The user is checked right after the splash opens, so logging in from the saved
        // credentials must finish inside open.
        assertEquals("张三", MApplication.getLoginUser().getData().getNick_name());
        waitReal(2500); // the splash's own timer ends inside this test
    }
}
