/*
 * Pages a list of records from WodeyouhuijuanYishiyongTask into an XRecyclerView and reports the
 * running item count to the host activity. The page number and page size are sent as strings, each
 * reply is parsed with Gson, and items from every page are appended to one shared list that the
 * adapter displays. Loading the next page happens only through the list's load-more callback,
 * since pull-to-refresh is turned off. A short or empty page ends paging with a no-more footer,
 * and if no page ever had items, an empty-state layout is shown instead.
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
import com.alnoren.task.WodeyouhuijuanYishiyongTask;
import com.alnoren.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class YiShiYongFragment extends BaseFragment {
    /**
     * The list view wired in sethead and setNoMore, whose load-more callback drives every page
     * after the first.
     */
    private XRecyclerView listview;
    private Context context;
    private RelativeLayout rl_wujuan;
    private LinearLayout ll_juan_shuoming;
    private TextView juanshuoming;
    private YouhuijuanJuanAdapter juanAdapter;
    /**
     * 1-based page number sent to the task; it advances only after a page that has items, so a
     * failed or empty page is not skipped past.
     */
    private int index = 1;
    /**
     * Page size sent to the task, and also the threshold for detecting the last page.
     */
    private int size = 20;
    /**
     * Collects items from all pages; the adapter holds this same list, so appending to it and
     * notifying the adapter is enough to show new rows.
     */
    private List<YouhuijuanYishiyong.DataBean.ListBean> data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_yishiyong, null);
        context = getActivity();
        // findId must run first, because sethead and initDataOnline both use listview, which
        // findId assigns.
        findId(view);
        sethead();
        initDataOnline();
        return view;
    }

    private void initDataOnline() {
        // Each call requests the page at the current index, so the first call fetches page 1 and
        // each later load-more call fetches the next one.
        new WodeyouhuijuanYishiyongTask(getActivity()).start(index + "", size + "", new ICallback() {
            @Override
            public void error(String error) {
                // The user may have left this tab before the answer came.
                if (getActivity() == null) return;
                setNoMore();
            }

            @Override
            public void response(int code, String returnResult) {
                if (getActivity() == null) return;
                try {
                    // A malformed body makes Gson throw; the catch below sends that case down the
                    // same path as an empty page.
                    YouhuijuanYishiyong res = new Gson().fromJson(returnResult, YouhuijuanYishiyong.class);
                    if (res != null && res.getData() != null && res.getData().getList() != null && res.getData().getList().size() > 0) {
                        // The page length is read here because it decides below whether more pages
                        // may exist.
                        int newSize = res.getData().getList().size();
                        initAdapter(res.getData().getList());
                        // The increment happens on the callback thread before the posted runnable
                        // appends the rows; the next load-more request already asks for the
                        // following page.
                        index++;
                        // With size 20, a page of 20 calls complete() and keeps paging open, while
                        // a page of 7 is taken as the last one and calls setNoMore().
                        if (newSize < size) {
                            setNoMore();
                        } else {
                            complete();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for an empty list, a null part of the response, or a body Gson could not
                // parse; paging ends, as an empty page after a full one is the end.
                showNoData();
                setNoMore();
            }
        });
    }

    private void showNoData() {
        // The empty layout appears only if no page has been displayed yet; an empty page after
        // earlier pages leaves their items on screen.
        if (juanAdapter == null) {
            // View changes are posted to the UI thread because the task callbacks call these
            // methods.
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
                // Ends the list's load-more state after a full page so that scrolling can trigger
                // onLoadMore again.
                listview.loadMoreComplete();
            }
        });
    }

    private void initAdapter(final List<YouhuijuanYishiyong.DataBean.ListBean> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list changes nothing, so the item count is not reported again.
                if (list != null && list.size() > 0) {
                    data.addAll(list);
                    ((MyYouhuiquanActivity) getActivity()).setYishiyongNum(data.size());
                    // The first page with items creates the adapter over the shared list; later
                    // pages only notify it of the appended rows.
                    if (juanAdapter == null) {
                        juanAdapter = new YouhuijuanJuanAdapter(context, data);
                        listview.setAdapter(juanAdapter);
                    } else {
                        juanAdapter.notifyDataSetChanged();
                    }
                    juanAdapter.setType(1);
                }
            }
        });

    }


    private void findId(View view) {
        listview = (XRecyclerView) view.findViewById(R.id.listview);
        rl_wujuan = (RelativeLayout) view.findViewById(R.id.rl_wujuan);
        ll_juan_shuoming = (LinearLayout) view.findViewById(R.id.ll_juan_shuoming);
        juanshuoming = (TextView) view.findViewById(R.id.juan_shuoming);
        // Tapping the explanation text opens JuanShuoMingActivity.
        juanshuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, JuanShuoMingActivity.class));
            }
        });
        TextView wujuan = (TextView) view.findViewById(R.id.wujuan);
        // Fills in the text of the empty-state layout that showNoData reveals.
        wujuan.setText(getString(R.string.zanwu_juan_yishiyong));
    }

    public void sethead() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(linearLayoutManager);

                // Refresh is disabled and onRefresh is empty, so reloading from page 1 is not
                // possible from this screen.
                listview.setPullRefreshEnabled(false);
                // A footer built from main_refresh_header, showing an animated loading image
                // through Glide, is attached to the list.
                View foot = getActivity().getLayoutInflater().inflate(R.layout.main_refresh_header, null);
                ImageView iv = (ImageView) foot.findViewById(R.id.img);
                Glide.with(context).load(R.drawable.main_pullrefresh_loading).into(iv);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                foot.setLayoutParams(layoutParams);
                listview.addFootView(foot);
                listview.setRefreshProgressStyle(22);
                listview.setLoadingMoreProgressStyle(7);
                listview.setLoadingListener(new XRecyclerView
                        .LoadingListener() {
                    @Override
                    public void onRefresh() {
                    }

                    @Override
                    public void onLoadMore() {
                        TLog.showLog("loadmore");
                        // Loads the page after the last one received, using the shared index.
                        initDataOnline();
                    }
                });
            }
        });

    }

    public void setNoMore() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (juanAdapter != null) {//普通的添加footer
                    View foot = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_nomore, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    foot.setLayoutParams(layoutParams);
                    listview.addFootView(foot);
                } else {//还没有适配器:重新设置列表并添加没有更多的footer
                    // When no adapter exists, the list is set up again as in sethead, but with the
                    // no-more footer in place of the loading footer.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    listview.setLayoutManager(linearLayoutManager);

                    listview.setPullRefreshEnabled(false);
                    View foot = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_nomore, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    foot.setLayoutParams(layoutParams);
                    listview.addFootView(foot);
                    listview.setRefreshProgressStyle(22);
                    listview.setLoadingMoreProgressStyle(7);
                    listview.setLoadingListener(new XRecyclerView
                            .LoadingListener() {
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
