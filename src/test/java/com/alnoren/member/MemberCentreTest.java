/*
 * Checks the member centre and the screens it opens, each test logging in against a fresh stub
 * CinemaServer and working from the centre's view that MemberSteps.memberCentre returns. Two
 * members are used: zhangsan with a 200元 balance and the renew button hidden, and lisi with 5元 and
 * the button shown, whose low balance and near expiry drive the renewal and warning cases. The
 * server keeps balances at a hundred times the yuan shown, so 500 reads as 5元. Started screens are
 * either checked by intent class alone or followed with follow and driven further.
 * WXAPIFactory.lastReq is cleared before recharge taps so only a request made by that tap counts.
 */
package com.alnoren.member;

import static com.alnoren.LaunchSteps.login;
import static com.alnoren.member.MemberSteps.memberCentre;
import static com.alnoren.network.AppHarness.text;
import static com.alnoren.member.MemberSteps.type;
import static com.alnoren.network.AppHarness.follow;
import static com.alnoren.network.AppHarness.nextStarted;
import static com.alnoren.network.AppHarness.settle;
import static com.alnoren.network.AppHarness.tap;
import static com.alnoren.network.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.ChongZhiActivity;
import com.alnoren.activity.LoginActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.ZhangDanActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.utils.SPUtils;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.time.LocalDate;
import java.util.ArrayList;

/** Member-account jobs 10-17: the member centre and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

    private CinemaServer server;

    @Before
    public void setUp() {
        // Each test starts its own server, so balance changes such as setBalance do not leak
        // across tests.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 10: the member centre shows the member; renew shows only when the server allows it. */
    @Test
    public void memberCentreShowsTheMember() {
        View centre = memberCentre(login("zhangsan", "123456"));
        assertEquals("张三", text(centre, R.id.name));
        assertEquals("120积分", text(centre, R.id.jifen));
        assertEquals("8800001", text(centre, R.id.huiyuankahao_data));
        assertEquals("200元", text(centre, R.id.zhanghuyue));
        // zhangsan's card is expected to run 300 days from today, so the date is computed rather
        // than fixed.
        assertEquals(LocalDate.now().plusDays(300).toString(), text(centre, R.id.youxiaoqi_time));
        // The check is for INVISIBLE exactly; a GONE button would fail it.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.xufei_btn).getVisibility());

        // Logging in as a second member replaces the first, and the centre is opened again to read
        // lisi's values.
        View lisi = memberCentre(login("lisi", "654321"));
        assertEquals("5元", text(lisi, R.id.zhanghuyue));
        assertEquals(View.VISIBLE, lisi.findViewById(R.id.xufei_btn).getVisibility());
    }

    /** Job 11: the picked picture is uploaded and becomes the member's avatar. */
    @Test
    public void avatarUploadsThePickedPicture() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        View centre = memberCentre(main);
        Drawable none = ((ImageView) centre.findViewById(R.id.user_img_center)).getDrawable();
        // Before the upload the image holds no SquaringDrawable, which is what the Glide load of
        // the uploaded avatar shows later.
        assertFalse("no avatar yet", none instanceof SquaringDrawable);
        tap(centre.findViewById(R.id.user_img_center));
        Intent picker = nextStarted();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // A real 8x8 PNG is written to a temporary file so the upload has a readable image at the
        // picked path.
        File picture = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The result is delivered against the picker intent, so main's onActivityResult takes it
        // as the answer to that request.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        settle();
        String avatar = MApplication.getLoginUser().getData().getAvatar();
        // The avatar URL must carry member id 10001 followed by digits, so a pattern is matched
        // rather than a fixed string.
        assertTrue(avatar, avatar.matches("http://img.cinema.example/avatar/10001_\\d+\\.png"));
        ImageView image = (ImageView) centre.findViewById(R.id.user_img_center);
        // The picture loads after the call returns; waitFor polls until the drawable changes
        // before the check.
        AppHarness.waitFor(() -> image.getDrawable() instanceof SquaringDrawable);
        assertTrue("the uploaded picture shows", image.getDrawable() instanceof SquaringDrawable);
    }

    /** Job 12: the first check-in of the day counts the days; a second one is refused. */
    @Test
    public void checkInOncePerDay() {
        MainActivity main = login("zhangsan", "123456");
        View centre = memberCentre(main);
        tap(centre.findViewById(R.id.qiandaoyinjifen));
        // After the first check-in the count reads 1/1 and the row stops being clickable.
        assertEquals("已签到 1/1 天", text(centre, R.id.qiandaoyinjifen));
        assertFalse(centre.findViewById(R.id.qiandaoyinjifen).isClickable());

        // Reopening the centre shows the same count and state, so the check-in is kept rather than
        // only painted on the old view.
        View again = memberCentre(main);
        assertEquals("已签到 1/1 天", text(again, R.id.qiandaoyinjifen));
        assertFalse(again.findViewById(R.id.qiandaoyinjifen).isClickable());
    }

    /** Job 13: too little balance brings the recharge prompt; with enough the renewal is paid. */
    @Test
    public void renewFromTheBalance() {
        MainActivity main = login("lisi", "654321");
        View centre = memberCentre(main);
        tap(centre.findViewById(R.id.xufei_btn));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用余额支付30元续费？", shadowOf(ask).getTitle().toString());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // With 5元 the 30元 renewal can't be paid, so a prompt dialog shows instead, its chongzhi
        // button leading to recharge.
        assertTrue(prompt.isShowing());
        tap(prompt.findViewById(R.id.chongzhi));
        assertEquals(ChongZhiActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 500 is unchanged: the refused renewal took nothing.
        assertEquals(500, server.balance("lisi"));

        // 10000 is 100元; paying 30元 takes 3000, leaving 7000, shown as 70元.
        server.setBalance("lisi", 10000);
        tap(centre.findViewById(R.id.xufei_btn));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(7000, server.balance("lisi"));
        assertEquals("70元", text(centre, R.id.zhanghuyue));
        // The new expiry is the old one, 10 days out, plus 365, so renewal extends from the
        // current expiry, not from today.
        assertEquals(LocalDate.now().plusDays(10 + 365).toString(), text(centre, R.id.youxiaoqi_time));
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.xufei_btn).getVisibility());
    }

    /** Job 14: the recharge order is made and handed to WeChat; the balance stays unpaid. */
    @Test
    public void rechargeIsHandedToWeChat() {
        View centre = memberCentre(login("zhangsan", "123456"));
        tap(centre.findViewById(R.id.chongzhi));
        Activity recharge = follow();
        assertTrue(texts(recharge).toString(), texts(recharge).contains("当前余额：200元"));
        type(recharge.findViewById(R.id.chongzhi_jine), "50");
        // Clearing lastReq first means the request read below can only come from this tap.
        WXAPIFactory.lastReq = null;
        tap(recharge.findViewById(R.id.chongzhi_queding));
        PayReq pay = (PayReq) WXAPIFactory.lastReq;
        assertNotNull(pay);
        // The request must carry the prepay id prepay-R1 that the order produced.
        assertEquals("prepay-R1", pay.prepayId);
        // Still 20000, 200元: handing the order to WeChat alone adds nothing to the balance.
        assertEquals(20000, server.balance("zhangsan"));
    }

    /** Job 15: the bill lists the member's transactions, the renewal among them. */
    @Test
    public void billListsTheTransactions() {
        // Enough balance first, so the renewal below goes through and is entered in the bill.
        server.setBalance("lisi", 10000);
        MainActivity main = login("lisi", "654321");
        View centre = memberCentre(main);
        tap(centre.findViewById(R.id.xufei_btn));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        tap(centre.findViewById(R.id.zhangdan));
        ZhangDanActivity bill = (ZhangDanActivity) follow();
        ListView list = (ListView) bill.findViewById(R.id.lv_zhangdan);
        String all = "";
        // Each row is built fresh with getView and its text appended, so the check runs on one
        // string of all rows, which is also the failure message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all += text(list.getAdapter().getView(i, null, list), R.id.text);
        }
        assertTrue(all, all.contains("会员续费") && all.contains("-30"));
    }

    /** Job 16: confirming log-out clears the saved credentials and opens the login screen. */
    @Test
    public void logOutClearsTheCredentials() {
        MainActivity main = login("zhangsan", "123456");
        View centre = memberCentre(main);
        tap(centre.findViewById(R.id.quit_usercenter));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Log-out leaves no login user and sets the saved password to the empty string.
        assertEquals(null, MApplication.getLoginUser());
        assertEquals("", SPUtils.getString(main, "password"));
        assertTrue(main.isFinishing());
    }

    /** Job 17: the phone row dials the service number; the e-mail row writes to the address shown. */
    @Test
    public void contactRows() {
        View centre = memberCentre(login("zhangsan", "123456"));
        assertEquals("400-800-8800", text(centre, R.id.dianhua2));
        tap(centre.findViewById(R.id.dianhua2));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only prefills the number as shown; nothing is called.
        assertEquals("tel:400-800-8800", dial.getData().toString());
        tap(centre.findViewById(R.id.youxiang2));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The expected address is read from the row itself, so the test holds whatever address the
        // centre shows.
        assertEquals("mailto:" + text(centre, R.id.youxiang2), mail.getData().toString());
    }

    /** Expiry and recharge rules: a card near expiry is flagged; the amount must be given and reach the least recharge. */
    @Test
    public void expiryAndRechargeRules() {
        View centre = memberCentre(login("lisi", "654321"));
        // Opening lisi's centre raises the near-expiry toast, lisi's card having 10 days left.
        assertEquals("您的会员即将到期，请及时续费", ShadowToast.getTextOfLatestToast());
        tap(centre.findViewById(R.id.chongzhi));
        Activity recharge = follow();
        WXAPIFactory.lastReq = null;
        tap(recharge.findViewById(R.id.chongzhi_queding));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge.findViewById(R.id.chongzhi_jine), "5");
        tap(recharge.findViewById(R.id.chongzhi_queding));
        // 5 is below the 10.00元 least recharge, so it is refused too.
        assertEquals("充值金额不能少于10.00元", ShadowToast.getTextOfLatestToast());
        // Neither refused tap handed anything to WeChat.
        assertNull(WXAPIFactory.lastReq);
    }
}
