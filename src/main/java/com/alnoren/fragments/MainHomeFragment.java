/*
 * Drives the home screen: it shows one cinema's details, a cover-flow gallery of that cinema's
 * films, and a row of date tabs above the session list for the selected film. A sticky copy of the
 * title block and the date tabs appears once the list is scrolled past the title. onCreateView
 * wires the views, then initCityCinema picks a cinema and requests its films. When the film reply
 * arrives, initMovieGallery rebuilds the pager. Selecting a page blurs its image, fills the title
 * blocks and requests that film's schedule. The schedule reply rebuilds both date-tab rows, which
 * push one day's sessions into the shared MainMovieListAdapter. Pull-to-refresh, the
 * UserChangeCinema event and a confirmed ChangeCity event all restart this chain from
 * initCityCinema.
 */
package com.alnoren.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.internal.widget.AdapterViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.CitySelectActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MapActivity;
import com.alnoren.activity.XuanzuoActivity;
import com.alnoren.activity.YingyuanliebiaoActivity;
import com.alnoren.adapter.DiverLine;
import com.alnoren.adapter.MainMovieListAdapter;
import com.alnoren.adapter.PaiqiDateListAdapter;
import com.alnoren.constants.DemoResource;
import com.alnoren.controller.CityControl;
import com.alnoren.controller.PhoneControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.CinemaFilmbean;
import com.alnoren.model.User;
import com.alnoren.model.YingpianPaiqi;
import com.alnoren.model.eventbusmodel.ChangeCity;
import com.alnoren.model.eventbusmodel.UserChangeCinema;
import com.alnoren.task.CinemaFilms;
import com.alnoren.task.FilmPaiqi;
import com.alnoren.utils.BitmapUtils;
import com.alnoren.utils.SPUtils;
import com.alnoren.utils.ScreanUtils;
import com.alnoren.utils.TLog;
import com.alnoren.views.blur.StackBlur;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment uses titlebar and configTitle without declaring them, so both are inherited.
 */
public class MainHomeFragment extends BaseFragment {

    private RelativeLayout movie_title_layout;
    /**
     * The host list: the inflated header (gallery, cinema info, title block, date tabs) is its
     * header view, and its items are the session rows of the selected day.
     */
    private XRecyclerView list;
    /**
     * Label made visible by showWupaiqi when the selected day has no sessions.
     */
    private TextView jinriwupaiqi;
    /**
     * Session adapter, created once by setPaiqiAdapter; both date-tab adapters feed their day's
     * sessions into this one instance.
     */
    private MainMovieListAdapter paiqiAdapter;
    private RecyclerView paiqi_listview;
    private RelativeLayout  movie_pic_blur_img_layout;
    private PagerContainer movieGallery;
    private TextView movie_position;
    private ImageView movie_pic_blur_img;
    private TextView cinemaAddress;
    private TextView cinemaPhone;
    private TextView movieName;
    private RatingBar moviePingfen;
    private TextView pianchangMovie;
    private TextView zhuyanMovie;
    private PaiqiDateListAdapter paiqiDateAdapter;
    private ImageView gallery_item_click;
    /**
     * Divisor of the screen height, used for both the gallery height and the height of the blurred
     * backdrop bitmap.
     */
    public static float galleryRatio = 4.4f;
    private static final String TAG = "mylog";
    /**
     * Container of the sticky title and date tabs, shown or hidden by the scroll listener and
     * resetHoverLayout.
     */
    private LinearLayout hover_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initCityCinema runs last because initFilmHead writes to header views found in
        // initPullrefresh and to titlebar, and a later gallery selection uses paiqiAdapter, which
        // setPaiqiAdapter creates. That first setPaiqiAdapter call finds baseY still 0, so
        // resetHoverLayout does nothing yet.
        View view = inflater.inflate(R.layout.main_home, container, false);
        list = (XRecyclerView) view.findViewById(R.id.listview);
        findMainID(view);
        initPullrefresh();
        configTitle(view);
        initTitle();
        setPaiqiAdapter();
        initCityCinema();
        return view;
    }

    /**
     * Finds the sticky copies in the fragment's own layout. The ids match the header copies found
     * in initPullrefresh, so each lookup is made from its own parent view.
     */
    private void findMainID(View view) {
       movie_title_layout_hover = (RelativeLayout)view.findViewById(R.id.movie_title_layout_hover);
        View show = movie_title_layout_hover;
        movieNameHover =(TextView) show.findViewById(R.id.movie_name);
        moviePingfenHover = (RatingBar) show.findViewById(R.id.movie_pingfen);
        pianchangMovieHover= (TextView) show.findViewById(R.id.pianchang_movie);
        zhuyanMovieHover = (TextView)show.findViewById(R.id.zhuyan_movie);
        paiqi_listview_hover = (RecyclerView) view.findViewById(R.id.paiqi_listview_hover);
        hover_layout = (LinearLayout) view.findViewById(R.id.hover_layout);
    }

    String url = DemoResource.randomPic();


    private PaiqiDateListAdapter paiqiDateAdapterHover;
    private RecyclerView paiqi_listview_hover;
    private RelativeLayout movie_title_layout_hover;
    private TextView movieNameHover;
    private RatingBar moviePingfenHover;
    private TextView pianchangMovieHover;
    private TextView zhuyanMovieHover;

    /**
     * 影城地点改变，选中的电影改变
     */


    private void initCityCinema() {
        // The index is reset to -1 so that the next gallery selection counts as a change, even for
        // position 0, and reloads the blur, the title blocks and the schedule.
        gallerySelectIndex=-1;
        User user = MApplication.getLoginUser();
        // A cinema chosen explicitly in MApplication wins, then the logged-in user's cinema, then
        // CityControl's default; with none of these nothing is requested. Each source needs
        // numeric latitude and longitude strings and an id that parses as an int, or the parse
        // calls throw.
        if(MApplication.getUserSelectCinema()!=null){
           CinemaBean  c = MApplication.getUserSelectCinema();
            latitude = Double.parseDouble(c.getLatitude());
            longitude = Double.parseDouble(c.getLongitude());
            initFilmHead(new CityControl().getCinemaByID(c.getId()).getName(), c.getCity().getName(), c.getAddress(), c.getPhone_number());
            yingchengID = Integer.parseInt(c.getId());
            initCinemaFilms(yingchengID);
        }else  if(user!=null && user.getData()!=null && user.getData().getCinema()!=null) {//已登录
            User.DataBean.CinemaBean c = user.getData().getCinema();
            latitude = Double.parseDouble(c.getLatitude());
            longitude = Double.parseDouble(c.getLongitude());
            // This bean's getCity returns a city id, so the name is looked up by id instead of
            // being read from a nested city object.
            initFilmHead(new CityControl().getCinemaByID(c.getId()).getName(), new CityControl().getCityNameByID(c.getCity()), c.getAddress(), c.getPhone_number());
            yingchengID = Integer.parseInt(c.getId());
            initCinemaFilms(yingchengID);
        }else{
            CityControl  cityControl =new CityControl();
            CinemaBean c = cityControl.getDefaultCity();
            if (c != null) {
                latitude = Double.parseDouble(c.getLatitude());
                longitude = Double.parseDouble(c.getLongitude());
                initFilmHead(new CityControl().getCinemaByID(c.getId()).getName(), c.getCity().getName(), c.getAddress(), c.getPhone_number());
                yingchengID = Integer.parseInt(c.getId());
                initCinemaFilms(yingchengID);
            }
        }

    }


    @Subscribe
    public void onEvent(UserChangeCinema u) {
        // EventBus may deliver on another thread, and initCityCinema touches views, so the work is
        // posted to the UI thread.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCityCinema();
                TLog.showLog("initCityCinema");
            }
        });

    }


    /**
     * Name and address are kept for the map intent built in initPullrefresh. The phone listener is
     * replaced on each call, so it dials the latest cinema's number.
     */
    private void initFilmHead(String cinemaName, String city, String address,final String phone) {
        cinemaNameStr =cinemaName;
        cinemaAddressStr=address;
        movie_position.setText(cinemaName);
        titlebar.setCity(city);
        cinemaAddress.setText(address);
        cinemaPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneControl().tel(getActivity(), phone);
            }
        });

        // Opens the cinema list for the city found by the same priority order as initCityCinema;
        // if no source has a cinema, no activity starts.
        movie_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = MApplication.getLoginUser();
                Intent i = new Intent(getActivity(), YingyuanliebiaoActivity.class);
                if(MApplication.getUserSelectCinema()!=null){
                    CinemaBean userSelectCinema = MApplication.getUserSelectCinema();
                    i.putExtra("city_name",userSelectCinema.getCity().getName());
                    i.putExtra("city_id",userSelectCinema.getCity().getId());
                    startActivity(i);
                }else if(user!=null && user.getData()!=null && user.getData().getCinema()!=null){
                    i.putExtra("city_name",new CityControl().getCityNameByID(user.getData().getCinema().getCity()));
                    i.putExtra("city_id",user.getData().getCinema().getCity());
                    startActivity(i);
                }else{
                    CinemaBean defaultCity = new CityControl().getDefaultCity();
                    if(defaultCity!=null){
                        i.putExtra("city_name",defaultCity.getCity().getName());
                        i.putExtra("city_id",defaultCity.getCity().getId());
                        startActivity(i);
                    }
                }
            }
        });

    }

    /**
     * The schedule request in flight; initFilmPaiqi cancels it before starting another, so a late
     * reply for the previously selected film is not applied.
     */
    private Call call;
    private int currentPaiqiIndex = 0;
    private int previousPaiqiIndex = -1;
    /**
     * The films of the current cinema and the backing list of the gallery adapter; it is replaced
     * only on the UI thread.
     */
    private List<CinemaFilmbean.DataBean.ShowBean> cinemaFilms = new ArrayList<>();
    private void initFilmPaiqi(String cid, String scheduled_film_id) {
        if(call!=null){
            call.cancel();
        }
        // If a schedule is already shown, three placeholder days with no sessions and an empty
        // date replace it while the new request runs. initMovieDate accepts them because their
        // size is 3, so the old film's sessions disappear and the no-sessions label appears.
        if(paiqi.size()>0){
            ArrayList<YingpianPaiqi.DataBean> dataBeen = new ArrayList<>();
            YingpianPaiqi.DataBean a = new YingpianPaiqi.DataBean();
            a.setSessions(new ArrayList<YingpianPaiqi.DataBean.SessionsBean>());
            a.setDate("");
            dataBeen.add(a);
            YingpianPaiqi.DataBean b = new YingpianPaiqi.DataBean();
            b.setSessions(new ArrayList<YingpianPaiqi.DataBean.SessionsBean>());
            b.setDate("");
            dataBeen.add(b);
            YingpianPaiqi.DataBean c = new YingpianPaiqi.DataBean();
            c.setSessions(new ArrayList<YingpianPaiqi.DataBean.SessionsBean>());
            c.setDate("");
            dataBeen.add(c);
            initMovieDate(dataBeen);

        }
        // startCall returns the OkHttp Call, kept so the next selection can cancel it.
        call = new FilmPaiqi(getActivity()).startCall(cid, scheduled_film_id, new ICallback() {
            @Override
            public void error(String error) {
                refreshComplete();
                // Clearing call after completion means the next request has nothing to cancel. error
                // names the failed call; a cancelled older one leaves the newer call in place.
                if (call != null && call.toString().equals(error)) call = null;
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    YingpianPaiqi yingpianPaiqi = new Gson().fromJson(data, YingpianPaiqi.class);
                    // Only a reply with error_code 0 and at least one day replaces the schedule;
                    // any other reply leaves the placeholders or the earlier days on screen.
                    if (yingpianPaiqi != null && yingpianPaiqi.getError_code() == 0 && yingpianPaiqi.getData() != null && yingpianPaiqi.getData().size() > 0) {
                        initMovieDate(yingpianPaiqi.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshComplete();
                call=null;
            }
        });
    }

    private void refreshComplete() {
        // Network callbacks are marshalled to the UI thread here because the refresh indicator is
        // a view. A reply after the screen has gone has nothing left to update.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.refreshComplete();
            }
        });
    }

    /**
     * The cinema id is sent as text, for example 12 becomes "12". An empty or failed reply leaves
     * the previous gallery in place; both paths end the pull-to-refresh indicator.
     */
    private void initCinemaFilms(int cid) {
        new CinemaFilms(getActivity()).start(null, "" + cid, new ICallback() {
            @Override
            public void error(String error) {
                refreshComplete();
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    CinemaFilmbean cs = new Gson().fromJson(data, CinemaFilmbean.class);
                    if (cs != null && cs.getData() != null && cs.getData().getShow() != null && cs.getData().getShow().size() > 0) {
                        final List<CinemaFilmbean.DataBean.ShowBean> show = cs.getData().getShow();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // swapped on the UI thread, so the old gallery never sees the new count
                                cinemaFilms = show;
                                initMovieGallery();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshComplete();
            }
        });
    }

    /**
     * A fresh adapter is built from cinemaFilms on each call, so the pager shows the new cinema's
     * films starting from its own first page.
     */
    private void initMovieGallery() {
        final ViewPager pager = movieGallery.getViewPager();




        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(getActivity());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Concatenating with "" turns a null thumbnail into the text "null" rather than
                // passing a null reference to Glide.
                String url =cinemaFilms.get(position).getThumbnail_big()+"";
                Glide.with(getActivity())
                        .load(url)
                        .into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return cinemaFilms.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        pager.setAdapter(adapter);
        // The offscreen limit equals the film count, so every page stays attached and
        // pager.getChildAt has a child for each position.
        pager.setOffscreenPageLimit(cinemaFilms.size());
        // Turning off child clipping lets the neighbouring cover-flow pages draw outside the
        // pager's bounds; CoverFlow then shrinks the side pages by the 0.2 scale with no rotation
        // or spacing.
        pager.setClipChildren(false);
        new CoverFlow.Builder()
                .with(pager)
                .scale(.2f)
                .pagerMargin(0f)
                .spaceSize(0f)
                .rotationY(0f)
                .build();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the new page; movieGallerySelect ignores it if the 2 second
                // timer has already selected the same position.
                movieGallerySelect(pager.getChildAt(position), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The current film (the first, unless the user has swiped already) is selected after a 2
        // second delay, giving the pager time to lay out its pages. baseY is recorded only once: it
        // is the title block's on-screen y with the list unscrolled, and resetHoverLayout uses it
        // as the reference position.
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The fragment may be detached within the 2 seconds, and the selection needs its
                // activity.
                if (getActivity() == null) return;
                movieGallerySelect(pager.getChildAt(pager.getCurrentItem()), pager.getCurrentItem());
                if(baseY==0){
                        int[] location = new int[2];
                        movie_title_layout.getLocationOnScreen(location);
                        baseY = location[1];
                }
            }
        });
    }

    /**
     * Position whose film is currently loaded; -1 means none, so the next selection always
     * reloads.
     */
    private int gallerySelectIndex = -1;
    /**
     * The days of the selected film's schedule; the date-tab click handlers index into this list.
     */
    private List<YingpianPaiqi.DataBean> paiqi = new ArrayList<>();

    /**
     * Work runs only when the position differs from gallerySelectIndex. For example, after a reset
     * to -1 the timer selects 0 and loads it; a swipe to 1 loads film 1; a repeated event for 1
     * does nothing.
     */
    private void movieGallerySelect(View v, int position) {
        TLog.showLog("---><---"+position);
        if(gallerySelectIndex ==position){
            gallerySelectIndex =position;
        }else{
            gallerySelectIndex =position;
            TLog.showLog("---><---p"+ gallerySelectIndex);
            // The backdrop comes from the rendered page view v, captured as a bitmap, not from a
            // download of the thumbnail.
            setBlur(cinemaFilms.get(position).getThumbnail(), v);
            CinemaFilmbean.DataBean.ShowBean showBean = cinemaFilms.get(position);
            // The film code is also published through MApplication.HoCode for other screens to
            // read.
            MApplication.HoCode = showBean.getFilm_ho_code();
            initFilmDesc(showBean);
            initFilmPaiqi("" + yingchengID, showBean.getScheduled_film_id());
            // paiqiAdapter is tested for null before use, since a selection can arrive before
            // setPaiqiAdapter has run.
            if(paiqiAdapter!=null){
                paiqiAdapter.setFilmName(showBean.getTitle());
            }
        }

    }

    private void initFilmDesc(final CinemaFilmbean.DataBean.ShowBean b) {
        movieName.setText(b.getTitle());
        // The score is parsed as a float and halved for a five-star bar, so "8.6" gives 4.3 stars.
        // A null or non-numeric score throws here.
        moviePingfen.setRating(Float.parseFloat(b.getScore()) / 2.0f);
        pianchangMovie.setText("" + b.getDuration() + getString(R.string.fenzhong));
        zhuyanMovie.setText(b.getActors());
        //hover
        movieNameHover.setText(b.getTitle());
        moviePingfenHover.setRating(Float.parseFloat(b.getScore()) / 2.0f);
        Log.d(TAG," rating = "+Float.parseFloat(b.getScore() ));
        pianchangMovieHover.setText("" + b.getDuration() + getString(R.string.fenzhong));
        zhuyanMovieHover.setText(b.getActors());


        // Both title blocks open seat selection for film b. They are rebound on each selection
        // because each listener captures the film it was created with.
        movie_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), XuanzuoActivity.class);
                MApplication.HoCode = b.getFilm_ho_code();
                i.putExtra("ho_code", b.getFilm_ho_code());
                i.putExtra("film_id", b.getId());
                startActivity(i);
            }
        });


        movie_title_layout_hover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), XuanzuoActivity.class);
                MApplication.HoCode = b.getFilm_ho_code();
                i.putExtra("ho_code", b.getFilm_ho_code());
                i.putExtra("film_id", b.getId());
                startActivity(i);
            }
        });

        // Posting defers the read until layout, when getTop is valid. baseTop ends as the title
        // block's top within the header, and the scroll listener uses it as the threshold for the
        // sticky copy.
        movie_title_layout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) movie_title_layout.getLayoutParams();
                baseTop = layoutParams.topMargin;
                baseTop =movie_title_layout.getTop();
            }
        });

    }


    /**
     * Id of the cinema currently shown, used by movieGallerySelect for schedule requests.
     */
    private int yingchengID;
    /**
     * latitude and longitude are passed to MapActivity when the address is tapped.
     */
    private double latitude;
    private double longitude;
    private String cinemaNameStr;
    private String cinemaAddressStr;

    /**
     * The page is captured and scaled on the calling (UI) thread. Only the StackBlur pass with
     * radius 80 runs on the io scheduler, and the result is set on the main thread.
     */
    private void setBlur(String url, View v) {

        Point screenSize = ScreanUtils.getScreenSize(getActivity());
        final Bitmap bitmapFromView = BitmapUtils.getBitmapFromView(v);
        // Scaled to the gallery's size: full screen width by screen height / galleryRatio. For
        // example, 1080 x 1920 gives 1080 x 436.
        final Bitmap bitmapFromViewNew = BitmapUtils.zoom(bitmapFromView, screenSize.x, (int) (screenSize.y / galleryRatio));
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                              @Override
                              public void call(Subscriber<? super Bitmap> subscriber) {
                                  subscriber.onNext(StackBlur.blur(bitmapFromViewNew, 80, true));
                                  subscriber.onCompleted();
                              }
                          }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                movie_pic_blur_img.setImageBitmap(bitmap);
            }
        });

    }

    private void initTitle() {
        // The right button opens city selection. The left button casts the host to MainActivity to
        // toggle its menu, so this fragment must be hosted there.
        titlebar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CitySelectActivity.class);
                startActivity(i);
            }
        });
        titlebar.setTitle(getString(R.string.main_title));
        // The city text starts blank and is filled by initFilmHead once a cinema is known.
        titlebar.setCity("");
        titlebar.setHanhaobao();
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
            }
        });

        titlebar.setLoadMsgCount(true);
    }

    /**
     * The schedule is applied on the UI thread. A null or empty list keeps the previous paiqi, and
     * both tab rows are rebuilt from the same list so their indexes match.
     */
    private void initMovieDate(final List<YingpianPaiqi.DataBean> data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.size() > 0) paiqi = data;
                if (paiqi == null) paiqi = new ArrayList<>();
                setPaiqiDateAdapter(paiqi);
                setPaiqiDateAdapterHover(paiqi);
            }
        });
    }

    /**
     * A new layout manager and adapter are created on each call. paiqi.get(0) needs a non-empty
     * schedule; the callers of initMovieDate pass either the three placeholders or a list already
     * checked to be non-empty.
     */
    private void setPaiqiDateAdapter(final List<YingpianPaiqi.DataBean> data) {
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        paiqi_listview.setLayoutManager(linearLayoutManager);
        paiqiDateAdapter = new PaiqiDateListAdapter(getActivity(), data);
        paiqiDateAdapter.setOnItemClickListener(new AdapterViewCompat.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterViewCompat<?> parent, View view, int position, long id) {
                // A tab click loads that day's sessions into the shared session adapter, then
                // moves the sticky row's selection to the same index so the two rows stay in step.
                paiqiAdapter.setPaiqiData(paiqi.get(position).getSessions());
                setPaiqiAdapter();
                //hover
                paiqiDateAdapterHover.notifyDataSetChanged();
                paiqiDateAdapterHover.setIndex(position);

            }
        });
        paiqi_listview.setAdapter(paiqiDateAdapter);
        //数据显示默认first天
        paiqiAdapter.setPaiqiData(paiqi.get(0).getSessions());
        setPaiqiAdapter();

    }

    /**
     * Mirror of setPaiqiDateAdapter for the sticky row; a click here updates the header row's
     * selection.
     */
    private void setPaiqiDateAdapterHover(final List<YingpianPaiqi.DataBean> data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        paiqi_listview_hover.setLayoutManager(linearLayoutManager);
        paiqiDateAdapterHover = new PaiqiDateListAdapter(getActivity(), data);
        paiqiDateAdapterHover.setOnItemClickListener(new AdapterViewCompat.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterViewCompat<?> parent, View view, int position, long id) {
                paiqiAdapter.setPaiqiData(paiqi.get(position).getSessions());
                setPaiqiAdapter();
                paiqiDateAdapter.notifyDataSetChanged();
                paiqiDateAdapter.setIndex(position);
            }
        });
        paiqi_listview_hover.setAdapter(paiqiDateAdapterHover);
        //数据显示默认first天
        paiqiAdapter.setPaiqiData(paiqi.get(0).getSessions());
        // Since initMovieDate calls both builders, setPaiqiAdapter runs twice per schedule update,
        // with the same first day each time.
        setPaiqiAdapter();
    }

    private void galleryItemClick() {
        // This overlay sits above the gallery. A down-to-up interval of 1 to 499 ms without a move
        // past the touch slop counts as a tap and opens the seat screen for the current page.
        // Every event is still forwarded to the pager, so swiping keeps working.
        gallery_item_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        timeOne = System.currentTimeMillis();
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        timeTwo = System.currentTimeMillis();
                        long pressDuration = timeTwo - timeOne;
                        boolean moved = Math.abs(event.getX() - downX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (pressDuration > 0 && pressDuration < 500 && !moved) {
                            if (cinemaFilms != null && cinemaFilms.size() > 0) {
                                Intent i = new Intent(getActivity(), XuanzuoActivity.class);
                                // The film is read from the pager's current page at tap time, not
                                // from gallerySelectIndex.
                                int currentItem = movieGallery.getViewPager().getCurrentItem();
                                CinemaFilmbean.DataBean.ShowBean b = cinemaFilms.get(currentItem);
                                i.putExtra("ho_code", b.getFilm_ho_code());
                                i.putExtra("film_id", b.getId());
                                startActivity(i);
                            }
                        }
                        break;
                }
                // Whether the overlay consumes the event depends on whether the pager handled it.
                return movieGallery.getViewPager().dispatchTouchEvent(event);
            }


        });
        gallery_item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Touch state for galleryItemClick: down time, up time and the x coordinate of the down event.
     */
    long timeOne = 0l;
    long timeTwo = 0l;
    float downX;
    private RelativeLayout movie_gallery_layout;
    /**
     * Running total of vertical scroll in pixels since the last reset, compared against baseTop.
     */
    private int scrollY = 0;
    private int baseTop = 0;
    /**
     * On-screen y of the title block with the list unscrolled, recorded by the gallery timer; 0
     * means not yet recorded.
     */
    private int baseY = 0;
    /**
     * Inflates the list header, which holds the gallery, cinema info, title block and date tabs,
     * and adds it to the list. Load-more is turned off, and a pull-to-refresh reloads everything
     * through initCityCinema.
     */
    private void initPullrefresh() {
        list.setArrowImageView(R.drawable.main_pullrefresh_loading);
        View view = getActivity().getLayoutInflater().inflate(R.layout.main_listview_head, null);
        movieGallery = (PagerContainer) view.findViewById(R.id.movie_gallery);
        movie_gallery_layout = (RelativeLayout) view.findViewById(R.id.movie_gallery_layout);
        gallery_item_click = (ImageView) view.findViewById(R.id.gallery_item_click);
        galleryItemClick();
        movie_position = (TextView) view.findViewById(R.id.movie_position);
        movie_pic_blur_img = (ImageView) view.findViewById(R.id.movie_pic_blur_img);
        movie_pic_blur_img_layout= (RelativeLayout) view.findViewById(R.id.movie_pic_blur_img_layout);
        jinriwupaiqi = (TextView) view.findViewById(R.id.jinriwupaiqi);
        cinemaAddress = (TextView) view.findViewById(R.id.cinema_address);

        cinemaAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MapActivity.class);
                i.putExtra("latitude",latitude);
                i.putExtra("longitude",longitude);
                i.putExtra("cinemaName",cinemaNameStr);
                i.putExtra("cinemaAddress",cinemaAddressStr);
                startActivity(i);
            }
        });

        cinemaPhone = (TextView) view.findViewById(R.id.cinema_phone);

        movie_title_layout = (RelativeLayout) view.findViewById(R.id.movie_title_layout);
        View show = movie_title_layout;
        movieName =(TextView) show.findViewById(R.id.movie_name);
        moviePingfen = (RatingBar) show.findViewById(R.id.movie_pingfen);
        pianchangMovie= (TextView) show.findViewById(R.id.pianchang_movie);
        zhuyanMovie = (TextView)show.findViewById(R.id.zhuyan_movie);
        paiqi_listview = (RecyclerView) view.findViewById(R.id.paiqi_listview);

        Point screenSize = ScreanUtils.getScreenSize(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) movieGallery.getLayoutParams();
        // Gallery height is screen height / galleryRatio (4.4). For example, 1920 px gives 436 px.
        // setBlur uses the same ratio.
        layoutParams.height = (int) (screenSize.y / galleryRatio);
        movieGallery.setLayoutParams(layoutParams);





        list.addHeaderView(view);
        list.setLoadingMoreEnabled(false);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                TLog.showLog("loadmore");
                // The loading drawable is reloaded into the arrow view through Glide on each
                // refresh.
                Glide.with(getActivity())
                        .load(R.drawable.main_pullrefresh_loading)
                        .into(list.getmArrowImageView());
                initCityCinema();
            }

            @Override
            public void onLoadMore() {
            }
        });

        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling is ignored until initFilmDesc has recorded baseTop, since a 0
                // threshold would show the sticky copy at once.
                if(baseTop==0) return;
                scrollY = scrollY + dy;
                // For example, with baseTop 600, scrolling down 650 px shows the sticky copy, and
                // scrolling back up 100 px (total 550) hides it.
                if (scrollY >= baseTop) {
                   hover_layout.setVisibility(View.VISIBLE);
                } else {
                    hover_layout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * The first call creates the session adapter and configures the list; later calls only notify
     * it of new data. Both paths then recheck the sticky layout and the empty label.
     */
    private void setPaiqiAdapter() {
        if (paiqiAdapter == null) {
            paiqiAdapter = new MainMovieListAdapter(getActivity());
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setAdapter(paiqiAdapter);
            list.setItemAnimator(new DefaultItemAnimator());
            list.addItemDecoration(new DiverLine(getActivity(), LinearLayoutManager.VERTICAL));
        } else {
            paiqiAdapter.notifyDataSetChanged();
        }
        resetHoverLayout();
        showWupaiqi(paiqiAdapter.getPaiqiData().size());
    }

    /**
     * For example, the placeholder days have no sessions, so their size of 0 shows the label.
     */
    private void showWupaiqi(int size) {
        if(size==0){
            jinriwupaiqi.setVisibility(View.VISIBLE);
        }else{
            jinriwupaiqi.setVisibility(View.GONE);
        }

    }

    /**
     * Skipped until baseY is known. 100 ms after a data change, if the title block is back at its
     * unscrolled screen y, the accumulated scrollY is reset to 0 and the sticky copy hidden, so
     * the counter matches the list's actual top position.
     */
    private void resetHoverLayout() {
        if(baseY==0) return;
        Observable.timer(100,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                int[] location = new int[2];
                movie_title_layout.getLocationOnScreen(location);
                int y = location[1];
                if(baseY==y ){
                    // 回复位置
                    scrollY=0;
                    hover_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ChangeCity city) {
        final CinemaBean cinema = city.getCinema();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.changeusercity, new CityControl().getCityNameByID(cinema.getCity().getId())));
                builder.setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.yunxu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtils.putString(getActivity(),"user_select_cinema",new Gson().toJson(cinema));
                        MApplication.setUserSelectCinema(cinema);
                        initCityCinema();
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }


}
