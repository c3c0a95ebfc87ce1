/*
 * Builds a member's order history with SeedSteps, which buys and pays through the app's own order
 * tasks against the server started for each test. It then opens my tickets from the main screen
 * and checks the paged list and one ticket's detail. The list wraps its rows in a refresh header
 * and a footer, so row i is child i+1, and the number of loaded rows is the item count less two. A
 * page holds ten rows; scrolling to the end loads the next page. A short or empty page ends the
 * paging and shows a no-more notice.
 */
package com.alnoren.ticket;

import static com.alnoren.network.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MyTicketDetailActivity;
import com.alnoren.activity.MyTicketsActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.stubserver.SeedSteps;
import com.alnoren.task.TuikuanTask;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My tickets: the member's paid orders page by page, and one ticket's detail (jobs 4-5). */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {

    private CinemaServer server;
    /**
     * Set by the login each test starts with; openTickets taps views on it.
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

    /** Job 4: newest first with film, time, cinema, total and state; the 11th loads on scrolling. */
    @Test
    public void ticketsListNewestFirstAndLoadMore() {
        // A balance of 1,000,000 hundredths is enough for the eleven orders bought below.
        server.setBalance("zhangsan", 1_000_000);
        main = LaunchSteps.login("zhangsan", "123456");
        // laterShows keeps only cinema 1's sessions dated after today, so the loop needs at least
        // eleven of them.
        List<String> shows = SeedSteps.laterShows(server, "1");
        for (int i = 0; i < 11; i++) {
            // Each order buys seat 2-2 in a different session with no concessions.
            SeedSteps.buy(main, shows.get(i), "2-2", 0);
        }
        // Refunding the last order bought puts it first in the list with the refunded state, with
        // a paid order below it.
        new TuikuanTask(main).start(null, server.lastOrderId("zhangsan"), null);
        AppHarness.settle();

        MyTicketsActivity tickets = openTickets();
        RecyclerView list = (RecyclerView) tickets.findViewById(R.id.listview);
        // The first page holds ten of the eleven orders.
        assertEquals(10, loaded(list));
        List<String> first = rowTexts(list, 0);
        // the last bought (show 11: film 2 tomorrow 15:30, 35 yuan + 2 fee) comes first, refunded
        assertEquals("长街少年", first.get(0));
        assertEquals("星光影城(国贸店)", first.get(2));
        assertTrue(first.get(1), first.get(1).startsWith("放映时间："));
        assertTrue(first.get(1), first.get(1).endsWith("15:30-17:16"));
        assertEquals("总价：37元", first.get(3));
        assertEquals("已退票", first.get(4));
        assertEquals("交易成功", rowTexts(list, 1).get(4));

        // The first swipe loads the 11th row and moves the list past row 1. The second swipe finds
        // nothing more, keeps 11 rows and shows the no-more text.
        AppHarness.swipeToEnd(list);
        assertEquals(11, loaded(list));
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 1);
        AppHarness.swipeToEnd(list);
        assertEquals(11, loaded(list));
        assertTrue(AppHarness.texts(tickets).contains("没有更多了"));
    }

    /** Paging ends: no ticket shows the empty notice; an empty page after a full one keeps the list. */
    @Test
    public void emptyHistoryAndFullLastPage() {
        main = LaunchSteps.login("lisi", "654321");
        MyTicketsActivity none = openTickets();
        // With no orders, the empty notice shows and the list is hidden.
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_meipiao).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());

        server.setBalance("lisi", 1_000_000);
        List<String> shows = SeedSteps.laterShows(server, "1");
        for (int i = 0; i < 10; i++) {
            SeedSteps.buy(main, shows.get(i), "1-1", 0);
        }
        MyTicketsActivity tickets = openTickets();
        RecyclerView list = (RecyclerView) tickets.findViewById(R.id.listview);
        // Ten orders fill exactly one page, so the page fetched after it comes back empty. The ten
        // rows stay, the empty notice stays hidden and the no-more text appears.
        AppHarness.swipeToEnd(list);
        AppHarness.swipeToEnd(list);
        assertEquals(10, loaded(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tickets.findViewById(R.id.rl_meipiao).getVisibility());
        assertTrue(AppHarness.texts(tickets).contains("没有更多了"));
    }

    /** Job 5: a ticket's detail; its phone dials the cinema and its share reaches the share stand-ins. */
    @Test
    public void ticketDetailDialsAndShares() throws Exception {
        main = LaunchSteps.login("zhangsan", "123456");
        String show = SeedSteps.laterShows(server, "1").get(0);
        // Seat "7-8" counts from 0, so the detail shows 8排9座. The 2 adds two of concession item
        // 101, shown as x2.
        SeedSteps.buy(main, show, "7-8", 2);
        MyTicketsActivity tickets = openTickets();
        RecyclerView list = (RecyclerView) tickets.findViewById(R.id.listview);
        // Child 1 is the first row, because child 0 is the refresh header.
        AppHarness.tap(list.getChildAt(1));
        Activity detail = AppHarness.follow();
        assertTrue(detail instanceof MyTicketDetailActivity);
        assertEquals(8, text(detail, R.id.yanzhengma).length());
        assertEquals("星河归途", text(detail, R.id.cinema_name));
        assertEquals("星光影城(国贸店)", text(detail, R.id.cinema_address));
        assertEquals("IMAX厅", text(detail, R.id.yingting));
        assertTrue(text(detail, R.id.time).endsWith("  10:30"));
        assertEquals("8排9座", text(detail, R.id.seat));
        assertEquals("爆米花(中) x2", text(detail, R.id.taocan));
        assertEquals("2元", text(detail, R.id.fuwufei));
        assertEquals("83元", text(detail, R.id.zongjia));
        assertEquals("星光影城(国贸店)", text(detail, R.id.yingyuanxingqing_mingcheng));
        assertEquals("北京市朝阳区建国门外大街1号", text(detail, R.id.yingyuanxingqing_dizhi));

        // The phone view starts ACTION_DIAL, which opens the dialer with the cinema's number and
        // does not place a call.
        AppHarness.tap(detail.findViewById(R.id.phone));
        Intent dial = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65550001", dial.getDataString());

        // Both share records are cleared first, so the wait below can end only on requests made by
        // these two clicks.
        WXAPIFactory.lastReq = null;
        WeiboShareSDK.lastRequest = null;
        AppHarness.tap(detail.findViewById(R.id.title_right_text_layout));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.weixin).performClick();
        share.findViewById(R.id.xinlang).performClick();
        // The share requests may be recorded after the clicks return, so the test waits until both
        // fields hold one.
        AppHarness.waitFor(() -> WXAPIFactory.lastReq != null && WeiboShareSDK.lastRequest != null);
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertTrue(wx.message.title, wx.message.title.startsWith("星河归途"));
        assertNotNull(WeiboShareSDK.lastRequest);
        assertTrue(WeiboShareSDK.lastRequest.multiMessage.textObject.text.contains("#星河归途#"));
    }

    /** Opens my tickets from the member centre of the side menu. */
    private MyTicketsActivity openTickets() {
        AppHarness.tap(main.findViewById(R.id.usercenter));
        AppHarness.tap(main.findViewById(R.id.my_tickets));
        return (MyTicketsActivity) AppHarness.follow();
    }

    /** Rows loaded: the list's items less its refresh header and its footer. */
    private static int loaded(RecyclerView list) {
        // For example, an item count of 12 means 10 rows are loaded.
        return list.getAdapter().getItemCount() - 2;
    }

    /** Film, time, cinema, total and state of the i-th row shown. */
    private static List<String> rowTexts(RecyclerView list, int i) {
        // i+1 skips the refresh header at child 0. Children are counted on screen, so this holds
        // only while the list is at its top.
        View row = list.getChildAt(i + 1);
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.pianming, R.id.fangying_shijian, R.id.fangying_didian, R.id.zongjia, R.id.zhuangtai}) {
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }
}
