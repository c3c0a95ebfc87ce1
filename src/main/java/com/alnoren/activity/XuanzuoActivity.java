/*
 * Shows a film's detail page: the film details and poster wall form a header above a paged list of
 * user reviews. onCreate finds the list, adds the header and starts the detail request. Its
 * callback reads the film code and loads the first review page, then fills the header on the UI
 * thread. Scrolling the list asks for further pages through the loading listener. Fields such as
 * pageIndex and lastRequestDataSize are shared between the request callbacks and the review event
 * handler. Scroll position decides whether the title bar and the back-to-top button show.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnoren.R;
import com.alnoren.adapter.XuanzuoGalleryAdapter;
import com.alnoren.adapter.YingPinListAdapter;
import com.alnoren.controller.CheckUserLogin;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.interfaces.ICallback;
import com.alnoren.interfaces.OnMoviePicClickListener;
import com.alnoren.model.CommentListBean;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.model.YingpingWancheng;
import com.alnoren.task.CommentList;
import com.alnoren.task.FilmDetail;
import com.alnoren.utils.ScreanUtils;
import com.alnoren.utils.TLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class XuanzuoActivity extends BaseActivity {

    private static final String TAG = "mylog";
    private FilmDetailBean film;
    private String hoCode;
    private ImageView filmPic;
    private Button play;
    private Button back;
    private RelativeLayout back_layout;
    private TextView xieyingping;
    private TextView name_english;
    private TextView movie_intro_desc;
    private TextView zanwuyingping;
    private TextView movieNameYingping;
    private TextView movieTypeYingping;
    private TextView pingfenYingping;
    private TextView movieJieshao;
    private RatingBar rating;
    private RecyclerView gallery;
    private ImageView filmPicSmall;
    private View top_empty;
    private YingPinListAdapter adapter;
    private XRecyclerView listview;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Running sum of every vertical scroll delta, so it is 0 only when the list is back at its
     * top.
     */
    private int scrollY=0;
    /**
     * Size of the last short page already appended; 0 means the current page has not been shown
     * yet.
     */
    private int lastRequestDataSize = 0;
    List<CommentListBean.DataBean.ListBean> commentList = new ArrayList<>();
    /**
     * Film code taken from the detail response; load-more requests use it, so it stays null until
     * the detail has arrived.
     */
    private String ho;
    public static final int requestPageSize = 10;
    /**
     * True while the description shows its collapsed length; each tap on a long description flips
     * it.
     */
    private boolean textClose=true;

    private boolean xiangkanAble = false;
    private ImageView zhiding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window flags are added before super.onCreate and before the layout is set, so the
        // content is laid out under the status bar from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzuo);

        // Only API 19 and 20 get the translucent status flag plus a transparent tint. Other levels
        // keep just the layout flags above.
        if (Build.VERSION.SDK_INT >= 19&&Build.VERSION.SDK_INT<21) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            SystemBarTintManager tintManager = new SystemBarTintManager(context);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(context.getResources().getColor(R.color.transparent));
        }
        hoCode = getIntent().getStringExtra("ho_code");
        // Order matters here. findViews sets listview, top_empty and zhiding, which hideTitle and
        // setHeader use. setHeader creates the header views that the detail callback and
        // setAdapter write to.
        findViews();
        hideTitle();
        initDetail();
        setHeader();
        setAdapter();

        setScroll();

    }

    private void setScroll() {
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up. Example: scrolling down 120 and then up 120
                // brings the sum back to 0, which hides the title again.
                scrollY=scrollY+dy;
                if(scrollY==0){
                    hideTitle();
                    zhiding.setVisibility(View.INVISIBLE);

                }else{


                    showTitle();
                    zhiding.setVisibility(View.VISIBLE);
                }
                TLog.showLog( scrollY + "----");
            }
        });
    }

    private void showTitle() {
        top_empty.setBackgroundColor(getResources().getColor(R.color.main_title_bg_half));
        titlebar.showRight(false);
        titlebar.getTitle_layout().setBackgroundColor(getResources().getColor(R.color.main_title_bg_half));
    }

    private void hideTitle() {
        titlebar.showRight(false);
        titlebar.setTitle("");
        titlebar.getTitle_layout().setBackgroundColor(0);
        top_empty.setBackgroundColor(0);
    }

    /**
     * Runs when a review-finished event arrives. It empties the shown reviews, restarts paging at
     * page 1 and reloads the detail, and that reload fetches the first page again and refreshes
     * the user's own comment icon.
     */
    @Subscribe
    public void yingpingwancheng(YingpingWancheng event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                lastRequestDataSize = 0;
                commentList.clear();
                // Passing null adds nothing and only rebinds the adapter, so the now-empty list
                // and the empty-state label appear at once.
                refreshCommnetList(null);
                initDetail();
            }
        });
    }

    private void initDetail() {
        // Gson parse errors are caught and only printed, so a bad response leaves the header empty
        // and no reviews are requested.
        new FilmDetail(this).start(null, hoCode, new ICallback() {
            @Override
            public void error(String error) {

            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    film = new Gson().fromJson(data, FilmDetailBean.class);
                    ho = film.getData().getFilm_ho_code();
                    // Comments are requested before the header is filled, with the film code from
                    // the response rather than the hoCode extra.
                    initCommentList(ho);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setHeadItemClick();
                            initPic();
                            initGallery();
                            initFileDesc();
                        }


                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests the page given by pageIndex with pageSize items. A full page advances pageIndex,
     * while a short page leaves it, so the next load-more asks for the same last page again.
     */
    private void initCommentList(String ho) {

        String url = String.format("http://newweb.cinema.example/api/imovie/get_comments/%1$s/%2$s/%3$s", ho, pageIndex, pageSize);
        TLog.showLog("-------------" + ho);
        new CommentList(context).start(url, null, new ICallback() {
            @Override
            public void error(String error) {
                // A failed page stops the load-more footer too, so the next scroll asks again.
                completeLoadMore();
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    TLog.showLog(data);
                    CommentListBean commentData = new Gson().fromJson(data, CommentListBean.class);
                    if (commentData != null) {
                        List<CommentListBean.DataBean.ListBean> comments = commentData.getData().getList();
                        if (comments != null && comments.size() > 0) {
                            // Example with pageSize 10 and 23 reviews: pages 1 and 2 return 10
                            // each and are appended, moving pageIndex to 3. Page 3 returns 3 and
                            // is appended, and lastRequestDataSize becomes 3.
                            if (comments.size() == pageSize) {
                                pageIndex++;

                                lastRequestDataSize = 0;
                                refreshCommnetList(comments);
                            }else{



                                // A later load-more asks for page 3 again. Since
                                // lastRequestDataSize is no longer 0, those 3 items are not
                                // appended a second time and only the size is stored.
                                if (lastRequestDataSize == 0) {
                                    refreshCommnetList(comments);
                                    lastRequestDataSize = comments.size();
                                }else{

                                    lastRequestDataSize = comments.size();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after both parsed and failed responses, so the footer spinner stops either
                // way.
                completeLoadMore();

            }

        });
    }

    /**
     * Appends to the shared commentList on the calling thread, then rebinds on the UI thread.
     */
    private void refreshCommnetList(List<CommentListBean.DataBean.ListBean> ll) {
        if (ll != null) {
            commentList.addAll(ll);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAdapter();
            }


        });
    }

    private void xieyingpiIcon() {
        FilmDetailBean.DataBean.MyCommentBean my_comment = film.getData().getMy_comment();
        Drawable drawable;
        // An empty star marks a film the user has not reviewed, and a solid star one with
        // non-empty comment text.
        if (my_comment == null || TextUtils.isEmpty(my_comment.getContent())) {
            drawable = context.getResources().getDrawable(R.drawable.kongxing_kong);
            // setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        } else {
            drawable = context.getResources().getDrawable(R.drawable.kongxing_shi);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        xieyingping.setCompoundDrawables(drawable, null, null, null);
    }

    private void initFileDesc() {
        xieyingpiIcon();
        // The score string is parsed as an integer. Integer division halves it onto the rating
        // bar, so a score of 7 shows 3 stars.
        Integer score = Integer.valueOf(film.getData().getScore());
        Log.d(TAG, "initFileDesc: score = " + score);
        rating.setRating(score / 2);
        String video_url = film.getData().getVideo_url();
        // With no video URL the play button is hidden and made unclickable, so it cannot be tapped
        // while invisible.
        if (TextUtils.isEmpty(video_url)) {
            play.setVisibility(View.INVISIBLE);
            play.setClickable(false);
        } else {
            play.setVisibility(View.VISIBLE);
            play.setClickable(true);
        }
        movieNameYingping.setText(film.getData().getTitle());
        String feature = film.getData().getFeature();
        if (!TextUtils.isEmpty(feature)) {
            movieTypeYingping.setVisibility(View.VISIBLE);
            movieTypeYingping.setText(feature);
        }
        // The text score is produced by MoneyCalculate.getPinfen, separate from the star rating
        // above.
        pingfenYingping.setText(new MoneyCalculate().getPinfen(film.getData().getScore()));
        name_english.setText(film.getData().getTitle_second());

        String desc = film.getData().getGenre() + "\r\n" + film.getData().getPublish_location() + "/" + film.getData().getDuration() + getString(R.string.fenzhong) + "\r\n" + film.getData().getLaunch_time() + getString(R.string.dalushangying);
        movieJieshao.setText(desc);
        movie_intro_desc.setText(getString(R.string.daoyan) +
                ":" + film.getData().getDirector() +
                "\r\n"+  getString(R.string.zhuyan) +
                film.getData().getActors() + "\r\n" +
                film.getData().getDesc());


        // The line count is only valid after layout, hence the global layout listener, which
        // removes itself after its first run so reloads do not pile listeners up.
        final ViewTreeObserver observer= movie_intro_desc.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = movie_intro_desc.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
                TLog.showLog("-->" + movie_intro_desc.getLineCount());


                int lines=movie_intro_desc.getLineCount();
                // Only a description longer than 5 lines gets the down arrow and the tap handler.
                // Shorter ones are left unchanged.
                if(lines>5) {
                    Drawable city_arraw=ContextCompat.getDrawable(context,R.drawable.xuanzuo_xia);
                    city_arraw.setBounds(0,0,city_arraw.getIntrinsicWidth(),city_arraw.getIntrinsicHeight());
                    movie_intro_desc.setCompoundDrawablePadding(8);
                    movie_intro_desc.setCompoundDrawables(null,null,null,city_arraw);
                    movie_intro_desc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (textClose){
                                // The first tap allows every laid-out line, the next goes back to
                                // 5, and so on in turn.
                                movie_intro_desc.setMaxLines(lines);
                            }else{
                                movie_intro_desc.setMaxLines(5);
                            }
                            textClose = !textClose;
                        }
                    });

                }

            }
        });

    }

    private void initPic() {
        // The empty-string concatenation turns a null image field into the string "null" instead
        // of passing null to load.
        Glide.with(this).load("" + film.getData().getDetail_img()).into(filmPic);
        Glide.with(this).load("" + film.getData().getThumbnail_big()).into(filmPicSmall);

    }


    /**
     * Inflates the header with no parent and adds it to the list, so it scrolls with the reviews.
     * listview must already be set by findViews.
     */
    private void setHeader() {
        View view = getLayoutInflater().inflate(R.layout.yingping_header, null);
        filmPic = (ImageView) view.findViewById(R.id.film_pic);
        filmPicSmall = (ImageView) view.findViewById(R.id.film_pic_small);
        gallery = (RecyclerView) view.findViewById(R.id.movie_gallery);
        play = (Button) view.findViewById(R.id.play);
        back = (Button) view.findViewById(R.id.back);
        View toXuanzuo = view.findViewById(R.id.toXuazuo_id);
        toXuanzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header's own back button is kept invisible. Its surrounding back_layout gets a
        // finish handler in setHeadItemClick.
        back.setVisibility(View.INVISIBLE);
        back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
        xieyingping = (TextView) view.findViewById(R.id.xieyingping);
        movie_intro_desc = (TextView) view.findViewById(R.id.movie_intro_desc);

        zanwuyingping = (TextView) view.findViewById(R.id.zanwuyingping);
        name_english = (TextView) view.findViewById(R.id.name_english);

        movieNameYingping = (TextView) view.findViewById(R.id.movie_name_yingping);
        movieTypeYingping = (TextView) view.findViewById(R.id.movie_type_yingping);
        pingfenYingping = (TextView) view.findViewById(R.id.pingfen_yingping);
        movieJieshao = (TextView) view.findViewById(R.id.movie_jieshao);

        rating = (RatingBar) view.findViewById(R.id.rating);
        listview.addHeaderView(view);
    }

    /**
     * Called only after the detail response, because each handler reads film, which is null until
     * then.
     */
    private void setHeadItemClick() {
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = film.getData().getVideo_url();
                if (!TextUtils.isEmpty(url)) {
                    Intent i = new Intent(context, MovieActivity.class);
                    i.putExtra("video_url", url);
                    startActivity(i);

                }

            }
        });

        xieyingping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // checkLoginAndShowDialog returns false when the user is not logged in. The review
                // screen then does not open.
                boolean yes = new CheckUserLogin(context).checkLoginAndShowDialog();

                if (yes == false) return;
                String my_conment = "";
                Intent i = new Intent(context, YingpinActivity.class);
                if (film.getData().getMy_comment() != null && !TextUtils.isEmpty(film.getData().getMy_comment().getContent())) {
                    my_conment = film.getData().getMy_comment().getContent();
                }
                i.putExtra("comment", my_conment);
                if (film.getData() != null && film.getData().getMy_comment() != null && film.getData().getMy_comment().getScore() != null) {
                    // The existing score is sent as an int, and 0 is sent when the user has no
                    // comment or no score.
                    i.putExtra("comment_scor", Integer.parseInt(film.getData().getMy_comment().getScore()));
                } else {
                    i.putExtra("comment_scor", 0);
                }
                i.putExtra("ho", film.getData().getFilm_ho_code());
                startActivity(i);
            }
        });

        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void changeXiangkanView() {
        Drawable drawable;
        if (xiangkanAble) {
            drawable = getResources().getDrawable(R.drawable.xiangkan_xing_nor);
        } else {
            drawable = getResources().getDrawable(R.drawable.xiangkan_xing_sel);
        }
        xiangkanAble = !xiangkanAble;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 初始化海报墙
     */
    private void initGallery() {
        Point point = ScreanUtils.getScreenSize(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gallery.getLayoutParams();
        // The poster wall is made a quarter of the screen width tall, so a 1080-pixel-wide screen
        // gives 270 pixels. The cast requires the gallery's parent to be a LinearLayout.
        lp.height = point.x / 4;
        gallery.setLayoutParams(lp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gallery.setLayoutManager(linearLayoutManager);
        XuanzuoGalleryAdapter adapter = new XuanzuoGalleryAdapter(this, film.getData().getFilm_images());
        adapter.setListener(new OnMoviePicClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent i = new Intent(context, MiviePictureShowActivity.class);
                i.putExtra("index", position);
                // The tapped index and the whole image list are passed, so the picture viewer can
                // open at the tapped poster.
                ArrayList currentList = (ArrayList) film.getData().getFilm_images();
                i.putParcelableArrayListExtra("pics", currentList);
                startActivity(i);

            }
        });
        gallery.setAdapter(adapter);
        gallery.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The adapter is built once over the shared commentList and later only notified, so callers
     * change the list in place instead of replacing it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new YingPinListAdapter(this, commentList);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The "no reviews" label lives in the header, so setHeader must have run before this.
        if (commentList != null && commentList.size() > 0) {
            zanwuyingping.setVisibility(View.GONE);
        } else {
            zanwuyingping.setVisibility(View.VISIBLE);
        }

    }

    private void findViews() {
        zhiding = (ImageView)findViewById(R.id.zhiding);
        top_empty = findViewById(R.id.top_empty);

        listview = (XRecyclerView) findViewById(R.id.listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off, so the loading listener's onRefresh is never needed. Only
        // onLoadMore does work.
        listview.setPullRefreshEnabled(false);
        View footer = getLayoutInflater().inflate(R.layout.main_refresh_header, null);
        ImageView img = (ImageView) footer.findViewById(R.id.img);
        // Glide plays the loading animation inside the footer view added below.
        Glide.with(context).load(R.drawable.main_pullrefresh_loading).into(img);
        footer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        listview.addFootView(footer);
        listview.setRefreshProgressStyle(22);
        listview.setLoadingMoreProgressStyle(7);
        listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                TLog.showLog("loadmore");
                loadMore();
            }
        });
        zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * loadMoreComplete touches the list view, so it is posted to the UI thread because it is
     * called from the network callbacks.
     */
    private void completeLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview.loadMoreComplete();
            }
        });
    }

    private void loadMore() {
        initCommentList(ho);
    }
}
