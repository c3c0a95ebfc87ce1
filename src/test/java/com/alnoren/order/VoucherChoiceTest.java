/*
 * Drives the voucher list that opens from the seat map, and the wallet reached from that list's
 * title button. It checks what each screen shows and how the seat map reflects the choice. Picking
 * a voucher closes the list and shows a used notice on the seat map; picking the same voucher
 * again drops it and leaves the list open. Leaving the wallet opens a new seat map, whose voucher
 * list then includes the code added in the wallet.
 */
package com.alnoren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MyYouhuiquanFromZuoweiActivity;
import com.alnoren.activity.XuanzuoYouhuijuanActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a voucher on the seat map (job 2) and adding a code from there (job 3). */
@RunWith(RobolectricTestRunner.class)
public class VoucherChoiceTest {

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
    public void pickingAVoucherShowsItUsedAndPickingAgainDropsIt() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        XuanzuoYouhuijuanActivity list = openList(seats);
        // zhangsan starts with two vouchers, V1001 among them.
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_youhuijuan)).getAdapter().getCount());
        assertTrue(AppHarness.texts(list).contains("V1001"));
        assertTrue(AppHarness.texts(list).contains("10元代金券"));
        click(list, 0);
        assertTrue(list.isFinishing());
        assertEquals(View.VISIBLE, seats.findViewById(R.id.youhuijuan_text_layout).getVisibility());
        assertEquals("您使用了1张优惠券", AppHarness.text(seats, R.id.youhuijuan_text_show));

        list = openList(seats);
        ListView lv = (ListView) list.findViewById(R.id.lv_youhuijuan);
        // The cover over row 0 marks the voucher already picked. Clicking it again drops the pick,
        // the list stays open and the notice on the seat map is hidden.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.cover).getVisibility());
        click(list, 0);
        assertFalse(list.isFinishing());
        assertEquals(View.GONE, seats.findViewById(R.id.youhuijuan_text_layout).getVisibility());
    }

    @Test
    public void titleButtonLeadsToTheWalletAndBackToTheSeatMap() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        XuanzuoYouhuijuanActivity list = openList(seats);
        // The title button closes both the list and the seat map behind it before the wallet
        // opens.
        AppHarness.tap(list.findViewById(R.id.title_right_text_layout));
        assertTrue(seats.isFinishing());
        assertTrue(list.isFinishing());
        MyYouhuiquanFromZuoweiActivity wallet = (MyYouhuiquanFromZuoweiActivity) AppHarness.follow();
        ((EditText) wallet.findViewById(R.id.youhuijuanET)).setText("V2001");
        AppHarness.tap(wallet.findViewById(R.id.tianjia_duihuanjuan));
        assertEquals("优惠券添加成功", ShadowToast.getTextOfLatestToast());

        // Going back from the wallet does not return to the closed seat map; a new one opens,
        // recognised here by the film name it shows.
        wallet.onBackPressed();
        AppHarness.settle();
        assertTrue(wallet.isFinishing());
        ZuoweiActivity again = (ZuoweiActivity) AppHarness.follow();
        assertTrue(AppHarness.texts(again).contains(OrderSteps.FILM));
        list = openList(again);
        // There are three vouchers now: the two seeded ones and V2001, just added.
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_youhuijuan)).getAdapter().getCount());
        assertTrue(AppHarness.texts(list).contains("V2001"));
    }

    /**
     * Taps the seat map's voucher button and returns the list screen that the tap starts.
     */
    private static XuanzuoYouhuijuanActivity openList(ZuoweiActivity seats) {
        AppHarness.tap(seats.findViewById(R.id.xuanzeyouhuiquan));
        return (XuanzuoYouhuijuanActivity) AppHarness.follow();
    }

    private static void click(Activity list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.lv_youhuijuan);
        // getChildAt counts only the rows on screen, so a position matches its adapter row only
        // while the list is at its top. The position is also passed as the id.
        lv.performItemClick(lv.getChildAt(position), position, position);
        AppHarness.settle();
    }
}
