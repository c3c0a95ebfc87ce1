/*
 * Shows a paged list of items loaded by WodeyouhuijuanYiguoqiTask in an XRecyclerView, 20 rows per
 * request, with load-more but no pull-to-refresh. onCreateView finds the views, sets up the list
 * in sethead and requests page 1; later pages come from onLoadMore. Parsed pages are appended to
 * `data`, which the adapter shares, and the total count goes to the host's setYiguoqiNum. An empty
 * or failed first page shows the empty-state text. Any short, empty or failed reply adds a "no
 * more" footer.
 */
package com.alnoren.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnoren.R;
import com.alnoren.activity.JuanShuoMingActivity;
import com.alnoren.activity.MyYouhuiquanActivity;
import com.alnoren.adapter.YouhuijuanJuanAdapter;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.YouhuijuanYishiyong;
import com.alnoren.task.WodeyouhuijuanYiguoqiTask;
import com.alnoren.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已过期
 */
public class YiGuoQiFragment extends BaseFragment{
    /**
     * Null until a non-empty page is shown; showNoData and setNoMore read this to tell "never
     * loaded" from "loaded at least once".
     */
    private YouhuijuanJuanAdapter juanAdapter;
    private XRecyclerView listview;
    private Context context;
    /**
     * One-based page number; it goes up by one per non-empty page, so three full pages of 20 leave
     * it at 4.
     */
    private int index = 1;
    private int size = 20;
    /**
     * Grows by one page per successful reply and is never cleared; the adapter reads this same
     * list.
     */
    private List<YouhuijuanYishiyong.DataBean.ListBean> data = new ArrayList<>();
    private RelativeLayout rl_wujuan;
    private LinearLayout ll_juan_shuoming;
    private TextView juanshuoming;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_yiguoqi,null);
        context = getActivity();
        // findId has to run before sethead, which configures the `listview` it binds.
        findId(view);
        sethead();
        initDataOnline();
        return view;
    }

    /**
     * Requests page `index` with `size` rows. `index` advances only after a non-empty page; an
     * error or an empty reply leaves it unchanged and ends paging.
     */
    private void initDataOnline() {
        // Callbacks may arrive on a worker thread, so the helpers they call post their view work
        // with runOnUiThread.
        new WodeyouhuijuanYiguoqiTask(getActivity()).start(index+"",size+"", new ICallback() {
            @Override
            public void error(String error) {
                // The user may have left this tab before the answer came.
                if (getActivity() == null) return;
                // An error ends paging without calling showNoData, so the empty-state view stays
                // hidden.
                setNoMore();
            }

            @Override
            public void response(int responseCode, String data) {
                if (getActivity() == null) return;
                try {
                    YouhuijuanYishiyong res = new Gson().fromJson(data,YouhuijuanYishiyong.class);
                    // A null body, a parse failure, or an empty list all fall through to
                    // `showNoData` and end paging, as an empty page after a full one is the end.
                    if(res != null && res.getData() != null && res.getData().getList() != null && res.getData().getList().size() > 0){
                        int dataSize = res.getData().getList().size();
                        // initAdapter only posts work, so incrementing afterwards still takes
                        // effect before any later request reads `index`.
                        initAdapter(res.getData().getList());
                        index++;
                        // Trace: 20 of 20 rows calls complete() so more can load; 5 rows is a
                        // short page and ends paging.
                        if(dataSize < size){
                            setNoMore();
                        }else{
                            complete();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Covers a null body, a missing or empty list, and a Gson exception alike.
                showNoData();
                setNoMore();
            }
        });
    }

    private void showNoData() {
        // The null check runs on the callback's thread before posting, so the view appears only
        // when no page has loaded.
        if(juanAdapter == null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_wujuan.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void complete() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview.loadMoreComplete();
            }
        });
    }


    private void initAdapter(final List<YouhuijuanYishiyong.DataBean.ListBean> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(list != null && list.size() > 0){
                    data.addAll(list);
                    ((MyYouhuiquanActivity)getActivity()).setYiguoqiNum(data.size());
                    // Built on first use with the shared list; later pages only notify it.
                    if(juanAdapter == null){
                        juanAdapter = new YouhuijuanJuanAdapter(context,data);
                        listview.setAdapter(juanAdapter);
                    }else{
                        juanAdapter.notifyDataSetChanged();
                    }
                    // Type 2 is applied after every page; WeiShiYongFragment passes 0 to the same
                    // adapter.
                    juanAdapter.setType(2);
                }
            }
        });
    }

    private void findId(View view) {
        listview = (XRecyclerView)view.findViewById(R.id.listview);
        rl_wujuan = (RelativeLayout) view.findViewById(R.id.rl_wujuan);
        ll_juan_shuoming = (LinearLayout) view.findViewById(R.id.ll_juan_shuoming);
        juanshuoming = (TextView) view.findViewById(R.id.juan_shuoming);
        // Opens JuanShuoMingActivity, using the activity saved in `context` when the view was
        // created.
        juanshuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,JuanShuoMingActivity.class);
                startActivity(intent);
            }
        });
        TextView t = (TextView) view.findViewById(R.id.wujuan);
        // Sets the empty-state text; rl_wujuan stays hidden until showNoData reveals it.
        t.setText(getString(R.string.zanwu_juan_yiguoqi));
    }

    /**
     * Run from onCreateView on the main thread, so runOnUiThread applies this at once, before the
     * first request. With pull-to-refresh disabled, onLoadMore is the only trigger for further
     * pages.
     */
    public void sethead() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(layoutManager);
                listview.setPullRefreshEnabled(false);
                // A footer inflated from main_refresh_header gets its image through Glide.
                View foot = getActivity().getLayoutInflater().inflate(R.layout.main_refresh_header, null);
                ImageView img = (ImageView) foot.findViewById(R.id.img);
                Glide.with(context).load(R.drawable.main_pullrefresh_loading).into(img);
                foot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                listview.addFootView(foot);
                listview.setRefreshProgressStyle(22);
                listview.setLoadingMoreProgressStyle(7);
                listview.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {}

                    @Override
                    public void onLoadMore() {
                        TLog.showLog("loadmore");
                        initDataOnline();
                    }
                });
            }
        });
    }

    /**
     * Adds the "no more" footer. If no adapter exists yet, it first redoes sethead's layout
     * manager, refresh flag and listener setup, with this footer in place of the loading one.
     */
    public void setNoMore() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(juanAdapter != null){
                    // A new footer view is inflated and added on every call.
                    View foot = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_nomore, null);
                    foot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    listview.addFootView(foot);
                }else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    listview.setLayoutManager(layoutManager);
                    listview.setPullRefreshEnabled(false);
                    View foot = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_nomore, null);
                    foot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    listview.addFootView(foot);
                    listview.setRefreshProgressStyle(22);
                    listview.setLoadingMoreProgressStyle(7);
                    listview.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                            TLog.showLog("loadmore");
                            initDataOnline();
                        }
                    });
                }
            }
        });
    }
}
