package com.alnoren.message;

import static com.alnoren.network.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MsgInfoActivity;
import com.alnoren.activity.ShowMessageLayoutActivity;
import com.alnoren.fragments.MsgcenterFragment;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.stubserver.SeedSteps;
import com.alnoren.task.MsgListTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

/** Message centre: the cinema's articles page by page, one article's page, the stand-alone screen (jobs 6-8). */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private CinemaServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        main = LaunchSteps.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 6: the current cinema's articles with title, time and summary; opening hides the menu's dot. */
    @Test
    public void centreListsArticlesAndHidesDot() {
        View dot = ((View) main.findViewById(R.id.msgcenter).getParent()).findViewById(R.id.msg_count_point);
        // as the main screen counts the articles when it opens
        new MsgListTask(main).start("1", "20", null);
        AppHarness.settle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        AppHarness.tap(main.findViewById(R.id.msgcenter));
        AppHarness.passTime(500);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertTrue(AppHarness.texts(main).contains("消息中心"));
        RecyclerView list = centreList();
        assertEquals(3, loaded(list));
        View first = list.getChildAt(1);
        assertEquals("五月会员日：周二半价", text(first, R.id.msg_head));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(first, R.id.msg_time));
        assertEquals("每周二会员购票享半价优惠。", text(first, R.id.msg_body));
        assertEquals("IMAX厅升级完成", text(list.getChildAt(2), R.id.msg_head));
        ImageView icon = (ImageView) first.findViewById(R.id.iv_msgImage);
        AppHarness.waitFor(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        AppHarness.swipeToEnd(list);
        assertTrue(AppHarness.texts(main).contains("没有更多了"));
    }

    /** Paging and its end: 25 articles come as 10, 10 and 5 as the list is scrolled. */
    @Test
    public void articlesPageByPage() {
        SeedSteps.addArticles(server, "1", 22);
        AppHarness.tap(main.findViewById(R.id.msgcenter));
        RecyclerView list = centreList();
        assertEquals(10, loaded(list));
        AppHarness.swipeToEnd(list);
        assertEquals(20, loaded(list));
        AppHarness.swipeToEnd(list);
        assertEquals(25, loaded(list));
        // the last page leaves the list where it was scrolled to
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 10);
        AppHarness.swipeToEnd(list);
        assertEquals(25, loaded(list));
        assertTrue(AppHarness.texts(main).contains("没有更多了"));
    }

    /** Job 7: a message opens its page. */
    @Test
    public void messageOpensItsPage() {
        AppHarness.tap(main.findViewById(R.id.msgcenter));
        AppHarness.tap(centreList().getChildAt(2));
        Intent next = AppHarness.nextStarted();
        assertEquals(MsgInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppHarness.open(MsgInfoActivity.class, next);
        assertEquals("消息详情", text(page.getWindow().getDecorView(), R.id.title_mid_text));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://newweb.cinema.example/app/page/article/2", shadowOf(web).getLastLoadedUrl());
        AppHarness.tap(page.findViewById(R.id.title_left_text_layout));
        assertTrue(page.isFinishing());
    }

    /** Job 8: the stand-alone message screen shows the same list under its own title, with a back button. */
    @Test
    public void standAloneScreen() {
        Activity screen = AppHarness.open(ShowMessageLayoutActivity.class, new Intent());
        assertEquals("消息中心", text(screen.getWindow().getDecorView(), R.id.title_mid_text));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listview);
        assertEquals(3, loaded(list));
        assertEquals("五月会员日：周二半价", text(list.getChildAt(1), R.id.msg_head));
        AppHarness.tap(screen.findViewById(R.id.title_left_text_layout));
        assertTrue(screen.isFinishing());

        // turned, it shows its one list again
        ActivityController<ShowMessageLayoutActivity> turned = Robolectric.buildActivity(ShowMessageLayoutActivity.class).setup();
        turned.recreate();
        AppHarness.settle();
        int lists = 0;
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) {
            lists += f instanceof MsgcenterFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /** The message list of the centre shown over the main screen. */
    private RecyclerView centreList() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgcenterFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("the message centre is not shown");
    }

    /** Rows loaded: the list's items less its refresh header and its footer. */
    private static int loaded(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }
}
