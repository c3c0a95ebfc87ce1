/*
 * Drives the voucher wallet through its real screens against a stub CinemaServer that is started
 * and stopped around each test. A test logs in through LaunchSteps, keeps the resulting
 * MainActivity in main, and openWallet taps from the side menu into MyYouhuiquanActivity. The
 * wallet's RecyclerView adapter puts a refresh header before the vouchers and a footer after them.
 * For that reason row skips one child and loaded subtracts two. SeedSteps adds vouchers on the
 * server, and a wallet opened after the seeding fetches them.
 */
package com.alnoren.coupon;

import static com.alnoren.network.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.JuanShuoMingActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MyYouhuiquanActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.stubserver.SeedSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** My vouchers: the unused, used and expired tabs, adding a code, the rules page (jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class VoucherWalletTest {

    /**
     * A new server for each test, so vouchers seeded in one test do not leak into another.
     */
    private CinemaServer server;
    /**
     * Set by each test's login before openWallet reads it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1: each tab lists its vouchers with type, code, amount, expiry, look and stamp. */
    @Test
    public void tabsListTheirVouchers() {
        main = LaunchSteps.login("zhangsan", "123456");
        MyYouhuiquanActivity wallet = openWallet();
        // The tab label carries the count of vouchers loaded in that tab.
        assertEquals("未使用(2)", text(wallet, R.id.weishiyong));
        // The selected tab's text takes the title colour.
        assertEquals(color(wallet, R.color.main_title_bg), ((TextView) wallet.findViewById(R.id.weishiyong)).getCurrentTextColor());
        RecyclerView list = list(wallet);
        // a money voucher shows its amount; voucher_type 0 has the group background
        View money = row(list, 0);
        assertEquals("10元代金券", text(money, R.id.maipin_jiage));
        assertEquals("V1001", text(money, R.id.juan_num));
        // The seeded expiry is 30 days from today. LocalDate prints it as yyyy-MM-dd after the
        // label.
        assertEquals("有效期至" + LocalDate.now().plusDays(30), text(money, R.id.juan_youxiaoqi));
        assertEquals("10元", text(money, R.id.appjiage));
        assertEquals(View.VISIBLE, money.findViewById(R.id.appjiage_fuhao).getVisibility());
        // Unused vouchers show no used or expired cover.
        assertEquals(View.INVISIBLE, money.findViewById(R.id.cover).getVisibility());
        assertEquals(R.drawable.guanyingquan_tuanti_three, background(money.findViewById(R.id.container)));
        // a ticket voucher shows no amount
        View ticket = row(list, 1);
        assertEquals("V1002", text(ticket, R.id.juan_num));
        assertEquals(View.INVISIBLE, ticket.findViewById(R.id.appjiage).getVisibility());
        assertEquals(R.drawable.guanyingquan_two, background(ticket.findViewById(R.id.container)));

        // Switching tabs reloads the list, so the list and its rows are looked up again below.
        AppHarness.tap(wallet.findViewById(R.id.yishiyong));
        assertEquals("已使用(1)", text(wallet, R.id.yishiyong));
        View used = row(list(wallet), 0);
        assertEquals("V1003", text(used, R.id.juan_num));
        assertEquals("5元", text(used, R.id.appjiage));
        assertEquals(R.drawable.juan_yishiyong, background(used.findViewById(R.id.cover)));
        // On used vouchers the code turns white over the cover; on expired ones it is red, as
        // checked below.
        assertEquals(color(wallet, R.color.white), ((TextView) used.findViewById(R.id.juan_num)).getCurrentTextColor());

        AppHarness.tap(wallet.findViewById(R.id.yiguoqi));
        assertEquals("已过期(1)", text(wallet, R.id.yiguoqi));
        View expired = row(list(wallet), 0);
        assertEquals("V1004", text(expired, R.id.juan_num));
        assertEquals("20元", text(expired, R.id.appjiage));
        assertEquals(R.drawable.juan_yiguoqi, background(expired.findViewById(R.id.cover)));
        assertEquals(R.drawable.guanyingquan_guibing, background(expired.findViewById(R.id.container)));
        assertEquals(color(wallet, R.color.youhuiquan_red), ((TextView) expired.findViewById(R.id.juan_num)).getCurrentTextColor());
    }

    /** Paging and its end: a member without vouchers sees each tab's notice; 27 come as 20 and 7. */
    @Test
    public void emptyTabsAndPaging() {
        main = LaunchSteps.login("lisi", "654321");
        MyYouhuiquanActivity wallet = openWallet();
        assertEquals("暂无可用的优惠券", shownNotice(wallet));
        AppHarness.tap(wallet.findViewById(R.id.yishiyong));
        assertEquals("暂无已使用的优惠券", shownNotice(wallet));
        AppHarness.tap(wallet.findViewById(R.id.yiguoqi));
        assertEquals("暂无已过期的优惠券", shownNotice(wallet));
        // Closing this wallet makes the next openWallet start a new one, which fetches after the
        // seeding.
        wallet.finish();

        // 27 vouchers arrive as a first page of 20, then 7.
        SeedSteps.addVouchers(server, "lisi", 27);
        wallet = openWallet();
        RecyclerView list = list(wallet);
        // Only the first page is loaded on opening, and the label counts just those 20.
        assertEquals(20, loaded(list));
        assertEquals("未使用(20)", text(wallet, R.id.weishiyong));
        AppHarness.swipeToEnd(list);
        assertEquals(27, loaded(list));
        assertEquals("未使用(27)", text(wallet, R.id.weishiyong));
        // A second swipe after the short page of 7 fetches nothing more, and the footer shows its
        // end text.
        AppHarness.swipeToEnd(list);
        assertEquals(27, loaded(list));
        assertTrue(AppHarness.texts(wallet).contains("没有更多了"));
        // Once rows exist, the empty notice is hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.rl_wujuan).getVisibility());
    }

    /** An empty page after a full one of 20 ends the unused tab's paging (the used and expired tabs alike). */
    @Test
    public void emptyPageAfterAFullOneEndsPaging() {
        main = LaunchSteps.login("lisi", "654321");
        // Exactly one full page, so the end is only known when the next request returns an empty
        // page.
        SeedSteps.addVouchers(server, "lisi", 20);
        MyYouhuiquanActivity wallet = openWallet();
        RecyclerView list = list(wallet);
        AppHarness.swipeToEnd(list);
        assertEquals(20, loaded(list));
        assertTrue(AppHarness.texts(wallet).contains("没有更多了"));
    }

    /** Job 2: a code goes under unused; an empty field toasts; the server's refusals are shown. */
    @Test
    public void addVoucherByCode() {
        main = LaunchSteps.login("zhangsan", "123456");
        MyYouhuiquanActivity wallet = openWallet();
        EditText field = (EditText) wallet.findViewById(R.id.youhuijuanET);
        // The field is still empty here, so the tap only toasts and adds nothing.
        AppHarness.tap(wallet.findViewById(R.id.tianjia_duihuanjuan));
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());

        field.setText("V2001");
        AppHarness.tap(wallet.findViewById(R.id.tianjia_duihuanjuan));
        assertEquals("优惠券添加成功", ShadowToast.getTextOfLatestToast());
        // The count goes from 2 to 3, and the new code shows as the second row.
        assertEquals("未使用(3)", text(wallet, R.id.weishiyong));
        assertEquals("V2001", text(row(list(wallet), 1), R.id.juan_num));

        // The field still holds V2001, so this tap sends the same code again.
        AppHarness.tap(wallet.findViewById(R.id.tianjia_duihuanjuan));
        assertEquals("您已添加过该优惠券", ShadowToast.getTextOfLatestToast());
        field.setText("V9999");
        AppHarness.tap(wallet.findViewById(R.id.tianjia_duihuanjuan));
        assertEquals("优惠券不存在", ShadowToast.getTextOfLatestToast());
        field.setText("V2002");
        AppHarness.tap(wallet.findViewById(R.id.tianjia_duihuanjuan));
        assertEquals("该优惠券已过期", ShadowToast.getTextOfLatestToast());
        // None of the three refusals changes the unused count.
        assertEquals("未使用(3)", text(wallet, R.id.weishiyong));
    }

    /** Job 3: each tab's rules link opens the voucher guide page of the app config. */
    @Test
    public void rulesLinkOpensGuide() {
        main = LaunchSteps.login("zhangsan", "123456");
        MyYouhuiquanActivity wallet = openWallet();
        // The same link is checked from each of the three tabs.
        for (int tab : new int[]{R.id.weishiyong, R.id.yishiyong, R.id.yiguoqi}) {
            AppHarness.tap(wallet.findViewById(tab));
            AppHarness.tap(wallet.findViewById(R.id.juan_shuoming));
            // follow returns the activity the tap started.
            Activity guide = AppHarness.follow();
            assertTrue(guide instanceof JuanShuoMingActivity);
            assertEquals("优惠券说明", text(guide, R.id.title_mid_text));
            WebView web = (WebView) guide.findViewById(R.id.webview);
            assertEquals("http://newweb.cinema.example/app/page/voucher_guide", shadowOf(web).getLastLoadedUrl());
            // The title's back area finishes the guide screen.
            AppHarness.tap(guide.findViewById(R.id.title_left_text_layout));
            assertTrue(guide.isFinishing());
        }
    }

    /** Opens my vouchers from the member centre of the side menu. */
    private MyYouhuiquanActivity openWallet() {
        AppHarness.tap(main.findViewById(R.id.usercenter));
        // The voucher entry is inside the member centre, so that centre is opened first.
        AppHarness.tap(main.findViewById(R.id.youhuiquan));
        return (MyYouhuiquanActivity) AppHarness.follow();
    }

    private static RecyclerView list(Activity wallet) {
        return (RecyclerView) wallet.findViewById(R.id.container).findViewById(R.id.listview);
    }

    /** The i-th voucher shown (child 0 is the closed refresh header). */
    private static View row(RecyclerView list, int i) {
        // Only children that are laid out exist, so i must point at a row that is on screen.
        return list.getChildAt(i + 1);
    }

    /** Rows loaded: the list's items less its refresh header and its footer. */
    private static int loaded(RecyclerView list) {
        // Before the first reply there is no adapter, which counts as 0. For example, 22 adapter
        // items mean 20 vouchers.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /** The text of the tab's empty notice, which must be showing. */
    private static String shownNotice(Activity wallet) {
        View notice = wallet.findViewById(R.id.container).findViewById(R.id.rl_wujuan);
        // Fails the test unless the notice is showing before its text is read.
        assertEquals(View.VISIBLE, notice.getVisibility());
        return text(notice, R.id.wujuan);
    }

    private static int background(View v) {
        // The drawable resource the background was inflated from, compared with R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static int color(Activity a, int id) {
        // The resolved colour value, compared with getCurrentTextColor.
        return a.getResources().getColor(id);
    }
}
