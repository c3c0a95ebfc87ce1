/*
 * Drives the seat map of one session by tapping seats and its confirm button, then reads back the
 * texts it shows, the colours it draws and the toasts it raises. Seats are addressed by 0-based
 * row and column, so (2,3) shows as 3排4座. Seat (4,5) cannot be picked, and its colour differs from
 * that of a free seat. Confirm starts the concessions screen and locks an order on the server only
 * when the picks pass its checks.
 */
package com.alnoren.order;

import static com.alnoren.order.OrderSteps.colour;
import static com.alnoren.order.OrderSteps.tapSeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MaipinActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The seat map of a session (job 1), the ticket limit and the checks of "confirm" (job 4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatMapTest {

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
    public void seatMapShowsSeatsPicksThemAndKeepsTheLimit() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        List<String> shown = AppHarness.texts(seats);
        assertTrue(shown.toString(), shown.contains("星光影城(国贸店)  3号厅"));
        assertTrue(shown.contains("¥ 45"));
        assertTrue(shown.contains("x0 元"));
        // Reference colours come from one seat known to be free and one known to be sold; picked
        // seats are then compared against both.
        int free = colour(seats, 0, 0);
        int sold = colour(seats, 4, 5);
        assertNotEquals(free, sold);

        tapSeat(seats, 2, 3);
        assertTrue(AppHarness.texts(seats).contains("3排4座"));
        assertTrue(AppHarness.texts(seats).contains("x1 元"));
        int picked = colour(seats, 2, 3);
        assertNotEquals(free, picked);
        assertNotEquals(sold, picked);
        // Tapping the sold seat adds nothing. Tapping a picked seat again unpicks it, bringing
        // back the free colour and the x0 count.
        tapSeat(seats, 4, 5);
        assertFalse(AppHarness.texts(seats).contains("5排6座"));
        tapSeat(seats, 2, 3);
        assertFalse(AppHarness.texts(seats).contains("3排4座"));
        assertTrue(AppHarness.texts(seats).contains("x0 元"));
        assertEquals(free, colour(seats, 2, 3));

        // Five taps along the first row: the first four are picked, and the fifth hits the limit
        // of four, raises the toast and stays free.
        for (int col = 0; col < 5; col++) {
            tapSeat(seats, 0, col);
        }
        assertEquals("每单最多只能选择4个座位", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHarness.texts(seats).contains("x4 元"));
        assertFalse(AppHarness.texts(seats).contains("1排5座"));
        assertEquals(free, colour(seats, 0, 4));
    }

    @Test
    public void confirmRefusesNoPickAndSingleGaps() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());

        // A single pick at (2,1) leaves just (2,0) free between it and the row's edge, a one-seat
        // gap that confirm refuses.
        tapSeat(seats, 2, 1);
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        assertEquals("选座不能夹着空座，请调整选座", ShadowToast.getTextOfLatestToast());
        tapSeat(seats, 2, 1);
        // Unpicking (2,1) and picking (2,5) and (2,7) leaves the single seat (2,6) free between
        // the two picks.
        tapSeat(seats, 2, 5);
        tapSeat(seats, 2, 7);
        // Clearing the toasts first ensures the toast asserted next comes from this confirm, not
        // from the earlier one with the same text.
        ShadowToast.reset();
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        assertEquals("选座不能夹着空座，请调整选座", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());
        assertNull(server.lastOrderId("zhangsan"));

        // Filling (2,6) makes one block of three seats. Confirm then passes, starts the
        // concessions screen, and the server holds the order in state "1".
        tapSeat(seats, 2, 6);
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        assertEquals(MaipinActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertEquals("1", server.orderState(server.lastOrderId("zhangsan")));
    }

    /** A pair ending on a row's last seat does not hide the gap a later seat leaves by sold 5-7. */
    @Test
    public void pairAtTheRowEndLeavesTheNextSeatChecked() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        // The pair (2,10), (2,11) reaches the end of its row. The pick in row 4 must still be
        // checked after it, and the gap that pick leaves makes confirm refuse.
        tapSeat(seats, 2, 10);
        tapSeat(seats, 2, 11);
        tapSeat(seats, 4, 8);
        AppHarness.tap(seats.findViewById(R.id.quedingxuanzuo_id));
        assertEquals("选座不能夹着空座，请调整选座", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOrderId("zhangsan"));
    }
}
