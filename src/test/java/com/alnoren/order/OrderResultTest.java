package com.alnoren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnoren.LaunchSteps;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.DingDanQueRenActivity;
import com.alnoren.activity.ZhifudingdanActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.constants.DemoResource;
import com.alnoren.controller.CityControl;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The result screen of a paid order (job 8), its refund (job 9) and share (job 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderResultTest {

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
    public void resultShowsThePaidOrderClosesTheFlowAndTheSeatsAreSold() {
        ZuoweiActivity seats = OrderSteps.openSeats(OrderSteps.session());
        // Seat 4,5 (row 5, seat 6) is sold in the hall, so its colour is the reference for a sold
        // seat.
        int sold = OrderSteps.colour(seats, 4, 5);
        android.app.Activity concessions = OrderSteps.lock(seats, 2, 5, 2, 6);
        AppHarness.tap(concessions.findViewById(R.id.next));
        ZhifudingdanActivity pay = (ZhifudingdanActivity) AppHarness.follow();
        OrderSteps.pay(pay, true);
        DingDanQueRenActivity result = (DingDanQueRenActivity) AppHarness.follow();
        // Paying must finish the seat map, the concessions screen and the payment screen, not only
        // open the result.
        assertTrue(seats.isFinishing());
        assertTrue(concessions.isFinishing());
        assertTrue(pay.isFinishing());
        List<String> shown = AppHarness.texts(result);
        assertTrue(shown.toString(), shown.contains("星光影城(国贸店)"));
        assertEquals(8, AppHarness.text(result, R.id.yanzhengma).length());
        // Compared as sets, because the app lists the seats in no fixed order.
        assertEquals(OrderSteps.seats("3排6座", "3排7座"), OrderSteps.seats(AppHarness.text(result, R.id.zuowei)));
        assertEquals("无", AppHarness.text(result, R.id.taocan));
        assertEquals("4元", AppHarness.text(result, R.id.fuwufei));
        // 2 x 45 for the seats plus the 4元 fee, with no voucher or concession: 94元.
        assertEquals("94元", AppHarness.text(result, R.id.zongjia));

        ZuoweiActivity again = OrderSteps.openSeats(OrderSteps.session());
        assertEquals(sold, OrderSteps.colour(again, 2, 5));
        assertEquals(sold, OrderSteps.colour(again, 2, 6));
    }

    /** The order's cinema is shown and dialled, not the one the member picked since. */
    @Test
    public void resultShowsTheOrdersCinema() {
        OrderSteps.paidOrder();
        // Cinema 2 is chosen after payment; the result must still show cinema 1's address and
        // phone.
        MApplication.setUserSelectCinema(new CityControl().getCinemaByID("2"));
        DingDanQueRenActivity result = AppHarness.open(DingDanQueRenActivity.class,
                new Intent().putExtra("order_id", server.lastOrderId("zhangsan")));
        assertEquals("北京市朝阳区建国门外大街1号", AppHarness.text(result, R.id.yingyuanxingqing_dizhi));
        AppHarness.tap(result.findViewById(R.id.phone));
        assertEquals("tel:010-65550001", AppHarness.nextStarted().getDataString());
    }

    @Test
    public void refundButtonRefundsTheOrder() {
        DingDanQueRenActivity result = OrderSteps.paidOrder();
        // The balance is kept in hundredths of a yuan: the 94元 order takes 9400 from 20000.
        assertEquals(20000 - 9400, server.balance("zhangsan"));
        AppHarness.tap(result.findViewById(R.id.tuiqian_id));
        // Refund moves the order to state 3 and returns the whole 9400.
        assertEquals("3", server.orderState(server.lastOrderId("zhangsan")));
        assertEquals(20000, server.balance("zhangsan"));
    }

    @Test
    public void shareHandsTheFilmToWeChatFriendsMomentsAndWeibo() throws Exception {
        DingDanQueRenActivity result = OrderSteps.paidOrder();
        // Both static request fields are cleared so that waitFor only sees a request made by this
        // tap.
        WXAPIFactory.lastReq = null;
        WeiboShareSDK.lastRequest = null;
        AppHarness.tap(result.findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());

        AppHarness.tap(share.findViewById(R.id.weixin));
        // The share first downloads the poster on a worker thread, so the request appears some
        // time after the tap.
        SendMessageToWX.Req friend = (SendMessageToWX.Req) waitFor(() -> WXAPIFactory.lastReq);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("星河归途8分", friend.message.title);
        assertEquals(DemoResource.domain, ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertTrue(friend.message.thumbData.length > 0);
        // the 120 x 160 poster goes as a thumbnail of THUMB_SIZE
        Bitmap thumb = BitmapFactory.decodeByteArray(friend.message.thumbData, 0, friend.message.thumbData.length);
        // The 120 x 160 poster comes out as a 150 x 150 thumbnail.
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        // Cleared again so that the Moments request is not mistaken for the friend request still
        // held.
        WXAPIFactory.lastReq = null;
        AppHarness.tap(share.findViewById(R.id.pengyouquan));
        SendMessageToWX.Req moments = (SendMessageToWX.Req) waitFor(() -> WXAPIFactory.lastReq);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertTrue(moments.message.title, moments.message.title.startsWith("星河归途,8分,"));
        assertEquals(150, BitmapFactory.decodeByteArray(moments.message.thumbData, 0, moments.message.thumbData.length).getHeight());

        AppHarness.tap(share.findViewById(R.id.xinlang));
        String weibo = waitFor(() -> WeiboShareSDK.lastRequest).multiMessage.textObject.text;
        assertTrue(weibo, weibo.startsWith("推荐电影#星河归途#,"));
    }

    /** Waits for the share's picture download on its worker thread and the send after it. */
    private static <T> T waitFor(java.util.function.Supplier<T> got) {
        // If nothing arrives within AppHarness.waitFor's ten real seconds, this returns null and
        // the caller's next step fails.
        AppHarness.waitFor(() -> got.get() != null);
        return got.get();
    }
}
