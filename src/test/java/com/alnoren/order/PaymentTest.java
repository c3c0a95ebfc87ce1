/*
 * Drives the payment screen through the app's own order flow against the CinemaServer that each
 * test starts and stops. Each test logs in, picks a session, locks seats and skips concessions,
 * then reads the payment screen and pays. The checks cover both sides: the views and toasts the
 * app shows, and the order state and balance the server holds afterwards. In these asserts an
 * order in state "1" is locked but unpaid, and one in state "0" is paid. Balances are in
 * hundredths of a yuan.
 */
package com.alnoren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnoren.LaunchSteps;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.ChongZhiActivity;
import com.alnoren.activity.DingDanQueRenActivity;
import com.alnoren.activity.ZhifudingdanActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.model.YingpianPaiqi;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The payment screen (job 7), its countdown and a balance too low. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private CinemaServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void orderShowsItsFactsAndIsPaidFromTheBalanceOnceTheTermsAreTicked() {
        LaunchSteps.login("zhangsan", "123456");
        YingpianPaiqi.DataBean.SessionsBean session = OrderSteps.session();
        ZuoweiActivity seats = OrderSteps.openSeats(session);
        // lock takes 0-based row, column pairs, so (2,5) and (2,6) appear below as 3排6座 and 3排7座.
        ZhifudingdanActivity pay = OrderSteps.skipConcessions(OrderSteps.lock(seats, 2, 5, 2, 6));
        assertEquals("星光影城(国贸店)", AppHarness.text(pay, R.id.cinema_address));
        assertEquals(OrderSteps.FILM, AppHarness.text(pay, R.id.yingpian));
        assertEquals("IMAX厅", AppHarness.text(pay, R.id.yingting));
        assertEquals(session.getDate() + " 10:30", AppHarness.text(pay, R.id.shijian));
        assertEquals(OrderSteps.seats("3排6座", "3排7座"), OrderSteps.seats(AppHarness.text(pay, R.id.zuowei)));
        assertEquals("无", AppHarness.text(pay, R.id.taocan));
        assertEquals("4元", AppHarness.text(pay, R.id.fuwufei));
        assertEquals(View.GONE, pay.findViewById(R.id.youhuijuan).getVisibility());
        // This total is the same amount the server takes at the end: 94 yuan is the 9400
        // hundredths taken from the balance of 20000.
        assertEquals("94元", AppHarness.text(pay, R.id.zongjia));
        assertEquals("确认支付¥94", AppHarness.text(pay, R.id.queren_zhifu));
        // After one second the fifteen-minute window has started to run down, so the minutes read
        // 14 and the seconds can be anything from 00 to 59.
        AppHarness.passTime(1000);
        String left = AppHarness.text(pay, R.id.daojishi);
        assertTrue(left, left.matches("请在14分[0-5]\\d秒内完成支付，超时座位将被释放"));

        // With the terms box unticked, paying is refused with a toast and starts no screen. Only
        // the second attempt, with the box ticked, reaches the server.
        OrderSteps.pay(pay, false);
        assertEquals("请勾选已阅读并同意网络购票条款", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());
        OrderSteps.pay(pay, true);
        Intent result = AppHarness.nextStarted();
        assertEquals(DingDanQueRenActivity.class.getName(), result.getComponent().getClassName());
        // The confirmation screen receives the id of the order just paid, which must be the last
        // order the server holds for this member.
        assertEquals(server.lastOrderId("zhangsan"), result.getStringExtra("order_id"));
        assertEquals("0", server.orderState(result.getStringExtra("order_id")));
        assertEquals(20000 - 9400, server.balance("zhangsan"));
    }

    /** Pay before an order has come does nothing; a payment whose answer is lost says it failed. */
    @Test
    public void payWithoutAnOrderOrAnAnswer() {
        LaunchSteps.login("zhangsan", "123456");
        // Opened with an empty Intent, the screen has no order, so the tap below must start
        // nothing.
        ZhifudingdanActivity none = AppHarness.open(ZhifudingdanActivity.class, new Intent());
        AppHarness.tap(none.findViewById(R.id.queren_zhifu));
        assertNull(AppHarness.nextStarted());

        ZhifudingdanActivity pay = OrderSteps.skipConcessions(OrderSteps.lock(OrderSteps.openSeats(OrderSteps.session()), 2, 5, 2, 6));
        // Stopping the server before paying leaves the request with no answer, and the app reports
        // that as a failed submit.
        server.stop();
        OrderSteps.pay(pay, true);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownRunsToZeroAndTooLowABalancePromptsARecharge() {
        LaunchSteps.login("lisi", "654321");
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        // With one seat, lock returns the concessions screen before the payment screen exists,
        // which leaves room to move the order's creation time back first.
        Activity concessions = OrderSteps.lock(seats, 2, 5);
        // The seats were locked 890 s ago: 10 s of the config's 900 are left.
        MApplication.orderCreateTime = System.currentTimeMillis() - 890_000;
        // The payment screen is opened only after the time has moved, so its countdown starts from
        // the 10 s that are left.
        ZhifudingdanActivity pay = OrderSteps.skipConcessions(concessions);
        AppHarness.passTime(1000);
        String left = AppHarness.text(pay, R.id.daojishi);
        assertTrue(left, left.matches("请在00分0\\d秒内完成支付，超时座位将被释放"));
        AppHarness.passTime(60_000);
        // Another 60 s is well past the 10 s that were left. The countdown stops at 00分00秒 and
        // does not go below zero.
        assertEquals("请在00分00秒内完成支付，超时座位将被释放", AppHarness.text(pay, R.id.daojishi));

        // lisi's balance of 500 is too low for this order. Paying therefore opens a recharge
        // dialog instead of a new screen, the order stays in state "1" and the balance is not
        // touched.
        OrderSteps.pay(pay, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHarness.nextStarted());
        assertEquals("1", server.orderState(server.lastOrderId("lisi")));
        assertEquals(500, server.balance("lisi"));
        AppHarness.tap(ShadowDialog.getLatestDialog().findViewById(R.id.chongzhi));
        assertEquals(ChongZhiActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }
}
