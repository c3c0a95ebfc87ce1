/*
 * Exercises the film detail screen against a stub server started before each test and stopped
 * after it. Most tests open XuanzuoActivity directly through detail with a ho_code; the first one
 * reaches it from the home screen. reviews counts the review rows of the wrapped list. scrollToEnd
 * scrolls to the footer and passes 3 s of time so the footer can request and show the next page.
 * Login is shared app state, so after LaunchSteps.login the already open detail screen acts for
 * the member. AppHarness.settle lets its refresh land before the checks.
 */
package com.alnoren.films;

import static com.alnoren.network.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MiviePictureShowActivity;
import com.alnoren.activity.MovieActivity;
import com.alnoren.activity.XuanzuoActivity;
import com.alnoren.activity.YingpinActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

/**
 * The film detail screen (film jobs 6-10): the film, its reviews page by page, writing a
 * review, the trailer and the stills.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmDetailTest {

    private CinemaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The detail screen as the home screen opens it for a film. */
    private static XuanzuoActivity detail(String hoCode) {
        // film_id is empty, so the screen has only the ho_code to go on.
        return AppHarness.open(XuanzuoActivity.class,
                new Intent().putExtra("ho_code", hoCode).putExtra("film_id", ""));
    }

    /** Reviews in the list: the wrapped adapter has the refresh header, one header and the footer. */
    private static int reviews(XuanzuoActivity d) {
        // For example, 13 adapter items mean 10 reviews.
        return ((RecyclerView) d.findViewById(R.id.listview)).getAdapter().getItemCount() - 3;
    }

    private static void scrollToEnd(XuanzuoActivity d) {
        RecyclerView list = (RecyclerView) d.findViewById(R.id.listview);
        // The last position is the footer, and reaching it is what asks for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives the scroll and the page request 3000 ms of scheduler time to finish.
        AppHarness.passTime(3000);
    }

    /** Job 6: tapping the selected film on the home screen opens its details. */
    @Test
    public void tappingAFilmOpensItsDetails() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        // Waits for the auto-select, so the title tapped belongs to the first film.
        FilmScreens.waitAutoSelect();
        AppHarness.tap(home.findViewById(R.id.movie_title_layout));
        XuanzuoActivity d = (XuanzuoActivity) AppHarness.follow();
        assertEquals("星河归途", text(d, R.id.movie_name_yingping));
        assertEquals("IMAX 3D", text(d, R.id.movie_type_yingping));
        // A score of 8 reads "8.0" and gives 4 stars.
        assertEquals("8.0", text(d, R.id.pingfen_yingping));
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.rating)).getRating(), 0.01f);
        assertEquals("Homeward Through the Stars", text(d, R.id.name_english));
        // The genre, the region with the running time, and the release line are joined by \r\n.
        assertEquals("科幻/冒险\r\n中国大陆/128分钟\r\n2024-05-01大陆上映", text(d, R.id.movie_jieshao));
        assertTrue(text(d, R.id.movie_intro_desc).startsWith("导演:林远舟\r\n主演：陈思远,赵晓禾,周北辰\r\n一艘迷航的飞船"));
        // The film has three stills.
        assertEquals(3, ((RecyclerView) d.findViewById(R.id.movie_gallery)).getAdapter().getItemCount());
        assertEquals(2, reviews(d));
    }

    /** Job 7 and paging: 11 reviews come as a page of 10, then the short page once only. */
    @Test
    public void reviewsLoadAPageAtATime() {
        XuanzuoActivity d = detail("HO00003");
        // a score of 9 reads "9.0"; the stars take half of it in whole numbers
        assertEquals("9.0", text(d, R.id.pingfen_yingping));
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.rating)).getRating(), 0.01f);
        assertEquals(10, reviews(d));
        scrollToEnd(d);
        // The second page holds only the 11th review.
        assertEquals(11, reviews(d));
        ((RecyclerView) d.findViewById(R.id.listview)).smoothScrollToPosition(0);
        AppHarness.passTime(3000);
        // Scrolling up and back down does not ask again. The short page of 1 ended the paging, so
        // the count stays at 11.
        scrollToEnd(d);
        assertEquals(11, reviews(d));
    }

    /** A page that fails (the network gone) ends the footer's loading; the next scroll asks again. */
    @Test
    public void aFailedPageLoadsOnTheNextScroll() {
        XuanzuoActivity d = detail("HO00003");
        // With the server gone, the next page request fails.
        server.stop();
        scrollToEnd(d);
        // The failed page adds nothing, and the first 10 reviews stay.
        assertEquals(10, reviews(d));
        // A new server takes the field, so tearDown stops this one.
        server = AppHarness.startServer();
        ((RecyclerView) d.findViewById(R.id.listview)).smoothScrollToPosition(0);
        AppHarness.passTime(3000);
        scrollToEnd(d);
        // The retry after the failure brings in the 11th review.
        assertEquals(11, reviews(d));
    }

    /** Job 8: a member writes a review, sees it as their own, and writing again replaces it. */
    @Test
    public void writingAReviewSavesItAndWritingAgainReplacesIt() {
        XuanzuoActivity d = detail("HO00002");
        // HO00002 starts with no reviews, so the empty notice shows.
        assertTrue(d.findViewById(R.id.zanwuyingping).isShown());
        AppHarness.tap(d.findViewById(R.id.xieyingping));
        // Without a login, no screen is started and a login dialog appears instead.
        assertNull(AppHarness.nextStarted());
        assertEquals("您还未登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The login affects the detail screen already open in d.
        LaunchSteps.login("zhangsan", "123456");
        AppHarness.tap(d.findViewById(R.id.xieyingping));
        YingpinActivity write = (YingpinActivity) AppHarness.follow();
        AppHarness.tap(write.findViewById(R.id.tijiao));
        // An empty comment is refused first.
        assertEquals("请写下您的评论", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.pingjia)).setText("很好看");
        AppHarness.tap(write.findViewById(R.id.tijiao));
        // Text without a rating is refused next.
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) write.findViewById(R.id.star)).setRating(4f);
        AppHarness.tap(write.findViewById(R.id.tijiao));
        assertEquals("影评发表成功", ShadowToast.getTextOfLatestToast());
        // The writing screen closes itself after saving.
        assertTrue(write.isFinishing());
        AppHarness.settle();
        // After settling, the detail screen has reloaded and hidden its empty notice.
        assertFalse(d.findViewById(R.id.zanwuyingping).isShown());
        scrollToEnd(d);
        assertTrue(AppHarness.texts(d).toString(), AppHarness.texts(d).contains("很好看"));

        AppHarness.tap(d.findViewById(R.id.xieyingping));
        // The second tap starts the writing screen with the member's own review. Its 4 stars
        // travel as a score of 8.
        Intent again = AppHarness.nextStarted();
        assertEquals("很好看", again.getStringExtra("comment"));
        assertEquals(8, again.getIntExtra("comment_scor", 0));
        // Opens the writing screen with that intent, since nextStarted only returns the intent.
        write = AppHarness.open(YingpinActivity.class, again);
        assertEquals("很好看", ((EditText) write.findViewById(R.id.pingjia)).getText().toString());
        ((EditText) write.findViewById(R.id.pingjia)).setText("第二遍 更好看 & 值得 #2");
        ((RatingBar) write.findViewById(R.id.star)).setRating(5f);
        AppHarness.tap(write.findViewById(R.id.tijiao));
        assertEquals("影评已更新", ShadowToast.getTextOfLatestToast());
        AppHarness.settle();
        scrollToEnd(d);
        List<String> texts = AppHarness.texts(d);
        assertTrue(texts.toString(), texts.contains("第二遍 更好看 & 值得 #2"));
        assertFalse(texts.toString(), texts.contains("很好看"));
        // The review was replaced, not added, so one review remains.
        assertEquals(1, reviews(d));
    }

    /** Job 9: the trailer button plays the film's trailer; a film without one shows no button. */
    @Test
    public void trailerButtonPlaysTheTrailer() {
        XuanzuoActivity d = detail("HO00001");
        AppHarness.tap(d.findViewById(R.id.play));
        MovieActivity movie = (MovieActivity) AppHarness.follow();
        ShadowVideoView video = shadowOf((VideoView) movie.findViewById(R.id.vv));
        assertEquals("http://video.cinema.example/trailer/1.mp4", video.getVideoURIString());
        // The video is playing, not only loaded.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A film without a trailer keeps the button's space but hides it.
        assertEquals(View.INVISIBLE, detail("HO00002").findViewById(R.id.play).getVisibility());
    }

    /** Job 10: a still opens the stills full screen at that still; paging moves between them. */
    @Test
    public void aStillOpensTheStillsAtThatStill() {
        XuanzuoActivity d = detail("HO00001");
        RecyclerView stills = (RecyclerView) d.findViewById(R.id.movie_gallery);
        // Child 1 is the second still. The full-screen pager opens at index 1, and the label
        // counts from 1.
        AppHarness.tap(stills.getChildAt(1));
        MiviePictureShowActivity show = (MiviePictureShowActivity) AppHarness.follow();
        ViewPager pager = (ViewPager) show.findViewById(R.id.picture_pager);
        TextView index = (TextView) show.findViewById(R.id.picture_index);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        // The index label updates only after settling.
        AppHarness.settle();
        assertEquals("3/3", index.getText().toString());
        pager.setCurrentItem(0);
        AppHarness.settle();
        assertEquals("1/3", index.getText().toString());
    }
}
