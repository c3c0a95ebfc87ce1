package com.alnoren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MaipinActivity;
import com.alnoren.activity.ZhifudingdanActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Locking the seats with a voucher (job 4), leaving cancels (job 5), concessions (job 6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderLockTest {

    private CinemaServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        LaunchSteps.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmUsesTheVoucherLocksTheSeatsAndOpensConcessions() {
        // OrderSteps.session() also records the hall size that seatCentre uses, so it must run
        // before any seat is tapped.
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        chooseFirstVoucher(seats);
        // Row and column pairs count from 0, so this picks row 3, seats 6 and 7.
        Activity next = OrderSteps.lock(seats, 2, 5, 2, 6);
        assertTrue(next instanceof MaipinActivity);
        assertEquals("1", next.getIntent().getStringExtra("film_id"));
        assertEquals(OrderSteps.session().getSession_id(), next.getIntent().getStringExtra("session_id"));
        assertEquals("10元代金券", next.getIntent().getStringExtra("youhuijuan"));
        assertEquals("1", server.orderState(server.lastOrderId("zhangsan")));

        // A different cinema and film in a 6 x 8 hall; here confirming goes straight to the
        // payment screen.
        ZuoweiActivity noConcessions = OrderSteps.openSeats(OrderSteps.session("5", "HO00003", 6, 8));
        assertTrue(OrderSteps.lock(noConcessions, 2, 3, 2, 4) instanceof ZhifudingdanActivity);
    }

    @Test
    public void leavingTheSeatConcessionOrPaymentScreenCancelsTheOrder() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        // Seat 0,0 is never picked, so its drawn colour stands for a free seat.
        int free = OrderSteps.colour(seats, 0, 0);
        Activity concessions = OrderSteps.lock(seats, 2, 5, 2, 6);
        String first = server.lastOrderId("zhangsan");
        // Backing out of the concessions screen must move this order to the state the test expects
        // for a cancelled order.
        concessions.onBackPressed();
        AppHarness.settle();
        assertTrue(concessions.isFinishing());
        assertEquals("2", server.orderState(first));

        // The seat map is still open with the same seats chosen, so confirming again places a
        // second order.
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        ZhifudingdanActivity pay = OrderSteps.skipConcessions(AppHarness.follow());
        String second = server.lastOrderId("zhangsan");
        assertEquals("1", server.orderState(second));
        pay.onBackPressed();
        AppHarness.settle();
        assertEquals("2", server.orderState(second));

        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        AppHarness.follow();
        String third = server.lastOrderId("zhangsan");
        // The third order is left from the seat map's own back button, while the concessions
        // screen is still open.
        AppHarness.tap(seats.findViewById(R.id.title_left_text_layout));
        assertTrue(seats.isFinishing());
        assertEquals("2", server.orderState(third));
        ZuoweiActivity again = OrderSteps.openSeats(OrderSteps.session());
        // Once the orders are cancelled, the seat shows the free colour again.
        assertEquals(free, OrderSteps.colour(again, 2, 5));
    }

    @Test
    public void concessionsAreCountedAddedAndTotalledWithFeeAndVoucher() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        chooseFirstVoucher(seats);
        Activity concessions = OrderSteps.lock(seats, 2, 5, 2, 6);
        ListView lv = (ListView) concessions.findViewById(R.id.lv_maipin);
        // The voucher chosen before locking carries through to this screen; three concessions are
        // listed.
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(AppHarness.texts(concessions).contains("专享价：18元"));
        AppHarness.tap(lv.getChildAt(0).findViewById(R.id.plus));
        AppHarness.tap(lv.getChildAt(0).findViewById(R.id.plus));
        // Plus, plus, minus leaves the first at 1; minus on the second at 0 leaves it at 0, then
        // plus makes it 1.
        AppHarness.tap(lv.getChildAt(0).findViewById(R.id.minus));
        AppHarness.tap(lv.getChildAt(1).findViewById(R.id.minus));
        AppHarness.tap(lv.getChildAt(1).findViewById(R.id.plus));
        assertEquals("1", AppHarness.text(lv.getChildAt(0), R.id.count));
        assertEquals("1", AppHarness.text(lv.getChildAt(1), R.id.count));
        AppHarness.tap(concessions.findViewById(R.id.next));
        assertTrue(concessions.isFinishing());
        ZhifudingdanActivity pay = (ZhifudingdanActivity) AppHarness.follow();
        assertEquals("爆米花(中) x1 可乐(大) x1", AppHarness.text(pay, R.id.taocan));
        assertEquals("4元", AppHarness.text(pay, R.id.fuwufei));
        assertEquals("使用优惠券：10元代金券", AppHarness.text(pay, R.id.youhuijuan));
        // 2 x 45 + 2 x 2 booking fee + 18 + 12 - 10 voucher
        assertEquals("114元", AppHarness.text(pay, R.id.zongjia));
    }

    /**
     * Opens the voucher list from the seat map and picks its first row. performItemClick does not
     * go through AppHarness.tap, so the settle call after it lets the app's reply and screen
     * change run.
     */
    static void chooseFirstVoucher(ZuoweiActivity seats) {
        AppHarness.tap(seats.findViewById(R.id.xuanzeyouhuiquan));
        Activity list = AppHarness.follow();
        ListView lv = (ListView) list.findViewById(R.id.lv_youhuijuan);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        AppHarness.settle();
    }
}
