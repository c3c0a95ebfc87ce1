/*
 * Lists the user's tickets page by page in an XRecyclerView. onCreate sets the title, finds the
 * views, installs the loading footer and the load-more listener, then requests page 1. Each
 * response appends its items to data and then either advances pageIndex or, after a short page, an
 * error or a bad response, swaps in the no-more footer. An empty result with nothing loaded yet
 * shows the rl_meipiao layout instead of the list.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnoren.R;
import com.alnoren.adapter.MyTicketsAdapter;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.MyTicketsBean;
import com.alnoren.task.MyTickets;
import com.alnoren.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class MyTicketsActivity extends BaseActivity {
    private XRecyclerView listview;
    private RelativeLayout rl_meipiao;
    private MyTicketsAdapter myTicketsAdapter;
    /**
     * The next page to request; it grows by one only after a full page arrives.
     */
    private int pageIndex=1;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int pageSize=10;
    /**
     * Shared with the adapter, which is built on this same list; later pages are appended here and
     * the adapter is then told to refresh.
     */
    private List<MyTicketsBean.DataBean.ListBean> data=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tickets);
        initTitle();
        findID();
        // sethead runs before initData. onCreate is on the UI thread, so its posted block runs at
        // once, and the layout manager exists before any response reaches setNoMore, which casts
        // it.
        sethead();
        initData();
    }

    private void initData() {
        new MyTickets(context).start(""+pageIndex,""+pageSize, new ICallback() {
            @Override
            public void error(String error) {
                setNoMore();
            }

            @Override
            public void response(int responseCode,final String data) {
                try {
                    MyTicketsBean res=new Gson().fromJson(data,MyTicketsBean.class);
                    // A non-zero error_code, missing data or list, or a parse failure all fall
                    // through to setNoMore.
                    if(res!=null&&res.getData()!=null&&res.getError_code()==0
                            &&res.getData()!=null&&res.getData().getList()!=null){
                        List<MyTicketsBean.DataBean.ListBean> list= res.getData().getList();
                        int dataSize=list.size();
                        setAdapter(list);
                        // Example with pageSize 10: a page of 10 items moves pageIndex from 1 to 2
                        // and ends the loading state; a page of 7 items marks the end of the list.
                        if(dataSize<pageSize){
                            setNoMore();
                        }else{
                            pageIndex++;
                            complete();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setNoMore();
            }
        });
    }

    /**
     * Posts loadMoreComplete to the UI thread so the list leaves its loading state after a full
     * page.
     */
    private void complete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview.loadMoreComplete();
            }
        });
    }

    private void findID() {
        listview = (XRecyclerView) findViewById(R.id.listview);
        rl_meipiao = (RelativeLayout) findViewById(R.id.rl_meipiao);
    }

    private void setAdapter(final List<MyTicketsBean.DataBean.ListBean> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(list!=null&&list.size()>0){
                    data.addAll(list);
                    // The adapter is created once, on the first non-empty page; later pages only
                    // notify it, since it already holds data.
                    if(myTicketsAdapter==null) {
                        myTicketsAdapter = new MyTicketsAdapter(context, data);
                        listview.setAdapter(myTicketsAdapter);
                    }else{
                        myTicketsAdapter.notifyDataSetChanged();
                    }
                    listview.setVisibility(View.VISIBLE);
                    rl_meipiao.setVisibility(View.GONE);
                    onItemClick(list);
                }else if(data.isEmpty()){
                    // An empty first page hides the list and shows the rl_meipiao layout in its
                    // place; an empty later page keeps the tickets already shown.
                    listview.setVisibility(View.GONE);
                    rl_meipiao.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void onItemClick(final List<MyTicketsBean.DataBean.ListBean> list) {

    }
    private void initTitle() {
        titlebar.setTitle(getString(R.string.my_ticket));
        titlebar.showRight(false);
    }

    /**加载更多的布局*/
    public void sethead() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Vertical layout with pull-to-refresh turned off; only loading more at the end of
                // the list is used.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(layoutManager);
                listview.setPullRefreshEnabled(false);
                // The loading footer shows an animated drawable that Glide loads into its img
                // view.
                View footer = getLayoutInflater().inflate(R.layout.main_refresh_header, null);
                ImageView img = (ImageView) footer.findViewById(R.id.img);
                Glide.with(context).load(R.drawable.main_pullrefresh_loading).into(img);
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                footer.setLayoutParams(lp);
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
                        initData();
                    }
                });
            }
        });
    }
    /**
     * Re-applies the same list setup with the "no more" footer in place of the loading one. The
     * list keeps its own layout manager, so it keeps its scroll position.
     */
    public void setNoMore(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast relies on sethead having already set a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) listview.getLayoutManager();
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(layoutManager);
                listview.setPullRefreshEnabled(false);
                View footer = getLayoutInflater().inflate(R.layout.listview_footer_nomore, null);
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                footer.setLayoutParams(lp);
                listview.addFootView(footer);
                listview.setRefreshProgressStyle(22);
                listview.setLoadingMoreProgressStyle(7);
                // The listener stays in place, so scrolling to the end still calls initData with
                // the unchanged pageIndex.
                listview.setLoadingListener(new XRecyclerView.LoadingListener() {

                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        TLog.showLog("loadmore");
                        initData();
                    }
                });
            }
        });
    }
}
