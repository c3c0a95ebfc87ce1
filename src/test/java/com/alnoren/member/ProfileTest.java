/*
 * Exercises the profile screen GeRenMsgActivity and the screens and dialogs behind it, each test
 * against a fresh stub CinemaServer with a member logged in. Robolectric records started intents
 * without running them, so profile builds the activity from the member centre's intent and keeps
 * its controller, letting a test pause and resume it to see edits made in other screens. Wheel
 * dialogs are driven by pick, which sets each wheel by index and confirms. The last test checks
 * ZiLiao's tables that turn wheel indexes into codes and codes back into names.
 */
package com.alnoren.member;

import static com.alnoren.LaunchSteps.login;
import static com.alnoren.member.MemberSteps.memberCentre;
import static com.alnoren.network.AppHarness.text;
import static com.alnoren.member.MemberSteps.type;
import static com.alnoren.network.AppHarness.follow;
import static com.alnoren.network.AppHarness.nextStarted;
import static com.alnoren.network.AppHarness.open;
import static com.alnoren.network.AppHarness.settle;
import static com.alnoren.network.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.GeRenMsgActivity;
import com.alnoren.activity.HunYinActivity;
import com.alnoren.activity.JiaoYuActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.SexActivity;
import com.alnoren.activity.XiugaimimaActivity;
import com.alnoren.activity.YueShouRuActivity;
import com.alnoren.activity.ZhiYeActivity;
import com.alnoren.controller.LoginControl;
import com.alnoren.model.User;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.task.UserInfo;
import com.alnoren.utils.ZiLiao;
import com.alnoren.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member-account jobs 18-22: the member's profile and password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private CinemaServer server;

    @Before
    public void setUp() {
        // A fresh server per test keeps profile edits and the changed password from carrying into
        // the next test.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the profile from the member centre, keeping its lifecycle to resume it as Android would. */
    private ActivityController<GeRenMsgActivity> profile(MainActivity main) {
        tap(memberCentre(main).findViewById(R.id.xiugai_ziliao));
        // setup runs create, start and resume on the intent the centre started; settle then lets
        // the profile's load finish before fields are read.
        ActivityController<GeRenMsgActivity> c = Robolectric.buildActivity(GeRenMsgActivity.class, nextStarted()).setup();
        settle();
        return c;
    }

    /** Turns the wheels of the latest dialog to the given items and confirms. */
    private static void pick(int[] wheels, int... items) {
        Dialog d = ShadowDialog.getLatestDialog();
        // wheels and items are matched by position; items must hold at least as many entries as
        // wheels or the loop throws.
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) d.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        // Confirms with queding; a dialog that refuses the choice stays showing.
        tap(d.findViewById(R.id.queding));
    }

    /** Job 18: the profile shows the member's fields as the server has them. */
    @Test
    public void profileShowsTheServersFields() {
        View p = profile(login("zhangsan", "123456")).get().getWindow().getDecorView();
        assertEquals("张三", text(p, R.id.real_name));
        assertEquals("男", text(p, R.id.sex));
        assertEquals("13800000001", text(p, R.id.shoujihao));
        assertEquals("1990-01-01", text(p, R.id.chusheng_date));
        assertEquals("星光影城(国贸店)", text(p, R.id.changqu_city));
        assertEquals("企业职员", text(p, R.id.zhiye));
        assertEquals("3000-5000元", text(p, R.id.yueshouru));
        assertEquals("未婚", text(p, R.id.hunyin));
        assertEquals("大学", text(p, R.id.jiaoyu));
        // No ID number is stored for zhangsan, so the field is empty.
        assertEquals("", text(p, R.id.shenfenzheng));
    }

    /** Job 19: each wheel dialog saves its choice and the profile shows it. */
    @Test
    public void wheelDialogsSaveTheirChoice() {
        GeRenMsgActivity a = profile(login("zhangsan", "123456")).get();
        View p = a.getWindow().getDecorView();
        tap(p.findViewById(R.id.rl_xingbie));
        // Index 1 on the sex wheel gives 女, as checked below.
        pick(new int[]{R.id.sex_wheelview}, 1);
        tap(p.findViewById(R.id.rl_chusheng));
        Dialog birthday = ShadowDialog.getLatestDialog();
        // Year index 83, month 1 and day 29 make 1983-02-30, the expected dates putting index 0 at
        // 1900 and month and day at index plus one.
        pick(new int[]{R.id.nian_wheelview, R.id.yue_wheelview, R.id.ri_wheelview}, 83, 1, 29);
        // The impossible date keeps the dialog open; day index 27 then gives the 28th.
        assertTrue("1983-02-30 is refused", birthday.isShowing());
        ((WheelView) birthday.findViewById(R.id.ri_wheelview)).setCurrentItem(27);
        tap(birthday.findViewById(R.id.queding));
        tap(p.findViewById(R.id.rl_zhiye));
        pick(new int[]{R.id.zhiye_wheel}, 3);
        tap(p.findViewById(R.id.rl_yueshouru));
        pick(new int[]{R.id.shouru_wheelview}, 4);
        tap(p.findViewById(R.id.rl_hunyin));
        pick(new int[]{R.id.hunyin_wheelview}, 2);
        tap(p.findViewById(R.id.rl_jiaoyu));
        pick(new int[]{R.id.xueli_wheelview}, 4);
        assertEquals("女", text(p, R.id.sex));
        assertEquals("1983-02-28", text(p, R.id.chusheng_date));
        assertEquals("公务员", text(p, R.id.zhiye));
        assertEquals("15000元以上", text(p, R.id.yueshouru));
        assertEquals("已婚", text(p, R.id.hunyin));
        assertEquals("博士", text(p, R.id.jiaoyu));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 20: edit name and edit ID number save their field; an empty one is refused. */
    @Test
    public void editNameAndIdNumber() {
        ActivityController<GeRenMsgActivity> c = profile(login("zhangsan", "123456"));
        View p = c.get().getWindow().getDecorView();
        tap(p.findViewById(R.id.rl_xingming));
        // The name editor is its own screen, followed from the started intent.
        Activity name = follow();
        type(name.findViewById(R.id.ziliao_edit), "");
        tap(name.findViewById(R.id.ziliao_save));
        // An empty field is refused with a toast and the editor stays open.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        type(name.findViewById(R.id.ziliao_edit), "张小三");
        tap(name.findViewById(R.id.ziliao_save));
        assertTrue(name.isFinishing());
        tap(p.findViewById(R.id.rl_shenfenid));
        Activity id = follow();
        // The ID ends in X, which must be kept as typed.
        type(id.findViewById(R.id.ziliao_edit), "11010119900101123X");
        tap(id.findViewById(R.id.ziliao_save));
        assertTrue(id.isFinishing());
        // Pausing and resuming the profile, as Android would on return, makes it show the saved
        // fields; settle waits for that reload.
        c.pause().resume();
        settle();
        assertEquals("张小三", text(p, R.id.real_name));
        assertEquals("11010119900101123X", text(p, R.id.shenfenzheng));
    }

    /** Job 21: the new password is saved on the server; login and auto-login go on with it. */
    @Test
    public void changePassword() {
        MainActivity main = login("zhangsan", "123456");
        GeRenMsgActivity p = profile(main).get();
        tap(p.findViewById(R.id.title_right_text_layout));
        XiugaimimaActivity change = (XiugaimimaActivity) follow();
        // The password holds &, a space and +, so the later logins only succeed if it reaches the
        // server unchanged.
        type(change.findViewById(R.id.xinmima1), "ab&c d+ef");
        type(change.findViewById(R.id.xinmima2), "ab&c d+eg");
        tap(change.findViewById(R.id.xiugaimima_queding));
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(change.findViewById(R.id.xinmima2), "ab&c d+ef");
        tap(change.findViewById(R.id.xiugaimima_queding));
        assertTrue(change.isFinishing());

        // With the user cleared, a non-null user after loginAuto can only come from the saved
        // credentials, which must now hold the new password.
        MApplication.setUser(null);
        new LoginControl(RuntimeEnvironment.getApplication()).loginAuto();
        settle();
        assertNotNull("auto-login", MApplication.getLoginUser());
        MApplication.setUser(null);
        // A plain login with the new password also succeeds, as member 10001.
        assertNotNull(login("zhangsan", "ab&c d+ef"));
        assertEquals("10001", MApplication.getLoginUser().getData().getMember_id());
    }

    /** Job 22: the five full-screen pickers, started by intent, each save their field. */
    @Test
    public void fullScreenPickersSaveTheirField() {
        login("zhangsan", "123456");
        // Each row is a screen class, its wheel id and the index to pick; the screens open by
        // intent without the profile.
        Object[][] screens = {
                {SexActivity.class, R.id.sex_wheelview, 1},
                {HunYinActivity.class, R.id.hunyin_wheelview, 0},
                {JiaoYuActivity.class, R.id.xueli_wheelview, 3},
                {YueShouRuActivity.class, R.id.shouru_wheelview, 4},
                {ZhiYeActivity.class, R.id.zhiye_wheel, 5}};
        Activity a = null;
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) s[0];
            // a keeps the last screen opened, used below as the context for UserInfo.
            a = open(screen, new Intent());
            ((WheelView) a.findViewById((Integer) s[1])).setCurrentItem((Integer) s[2]);
            tap(a.findViewById(R.id.queding));
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
        // Reads the login user's data again so the codes the five screens saved can be checked.
        new UserInfo(a).start(null, null, null);
        settle();
        User.DataBean d = MApplication.getLoginUser().getData();
        // Sex index 1 saved F, marital index 0 saved 2, education 3 saved 3, income 4 saved 4 and
        // job 5 saved 5; the marital code is not the index.
        assertEquals("F", d.getGender());
        assertEquals("2", d.getMarital_status());
        assertEquals("3", "" + d.getEducation_level());
        assertEquals("4", "" + d.getHouse_hold_income());
        assertEquals("5", d.getJob());
    }

    /** The code tables of ZiLiao: each wheel's code is shown back as the entry picked; unknown jobs are "other". */
    @Test
    public void ziliaoCodeTables() {
        ZiLiao z = new ZiLiao(RuntimeEnvironment.getApplication());
        String[] jobs = z.getZhiye_string();
        for (int i = 0; i < jobs.length; i++) {
            // For every job index, converting to a code and back gives the same entry.
            assertEquals(jobs[i], z.getZhiYe(z.getZhiYeType(i)));
        }
        // Code 6 names 企业职员, the value zhangsan's profile shows; code 2 yields 其他, the name for a
        // job the table does not know.
        assertEquals("企业职员", z.getZhiYe(6));
        assertEquals("其他", z.getZhiYe(2));
        String[] incomes = z.getShouru_string();
        for (int i = 0; i < incomes.length; i++) {
            assertEquals(incomes[i], z.getYueShouru(z.getYueShouruType(i)));
        }
        String[] levels = z.getJiaoyu_res();
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], z.getJiaoYuName(z.getJiaoyuType(i)));
        }
        // Education code 2 and marital code 0 are checked directly, beyond the round trips.
        assertEquals("大专", z.getJiaoYuName(2));
        String[] marital = z.getHunyin_res();
        for (int i = 0; i < marital.length; i++) {
            assertEquals(marital[i], z.getHunyin(z.getHunyinType(i)));
        }
        assertEquals("无", z.getHunyin(0));
    }
}
