/*
 * Shows the message center as a paged list. onCreateView finds the XRecyclerView, sets up its
 * layout manager and loading footer, and configures the title bar. It then reads the current
 * cinema ID, requests the first page, and posts an unread count of 0 on EventBus. Each MsgListTask
 * answer that parses to a list is appended to listdata and advances pageIndex. A short page, a
 * non-zero error code, a missing list, a parse failure or a task error puts up the "no more"
 * footer. Scrolling to the end calls initDataOnline again for the page pageIndex now names, and
 * list changes are posted with runOnUiThread.
 */
package com.alnoren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.adapter.MsgCenterAdapter;
import com.alnoren.controller.UserCinemaControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.MsgListBean;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.model.eventbusmodel.MsgCount;
import com.alnoren.task.MsgListTask;
import com.alnoren.utils.TLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgcenterFragment extends BaseFragment {
    /**
     * pageIndex is the next page to request, starting at 1, and pageSize is sent with each
     * request; a page with fewer than pageSize items ends the paging.
     */
    private int pageIndex=1,pageSize=10;
    /**
     * Read once in onCreateView; it is "0" when no cinema is known.
     */
    private String yingchengID;
    private Context context;
    private XRecyclerView listview;
    private MsgCenterAdapter adapter;
    /**
     * Shared with the adapter; pages are only appended to it and it is never cleared here.
     */
    private List<MsgListBean.DataBean.ListBean> listdata = new ArrayList<MsgListBean.DataBean.ListBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout view
        View view=inflater.inflate(R.layout.activity_msgcenter,null);
        // A clickable root consumes touches, so taps do not fall through to views behind the
        // fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        // Must be set before sethead and setAdapter, which use it for Glide and the adapter.
        context=getActivity();//get Activity reference
        findId(view);
        sethead();
        configTitle(view.findViewById(R.id.m_title));//configure the title bar from m_title
        setTitle();//Set Title Bar
        initCinemaID();
        initDataOnline();
        // The count is zeroed first, so the MsgCount event carries 0 to its subscribers.
        MApplication.setMsgCount(0);
        EventBus.getDefault().post(new MsgCount(MApplication.getMsgCount()));
        return view;
    }
    //get Cinema ID
    private void initCinemaID() {
        yingchengID = new UserCinemaControl().getCurrentCinemaID();
    }

    /**
     * Loads the next page of messages
     * */
    private void initDataOnline(){
        // Page number and size go as strings; the first call sends "1" and "10".
        new MsgListTask(getActivity()).start(yingchengID,  "" + pageIndex,"" + pageSize,new ICallback() {
            public void error(String error){
                // The user may have left the message center before the answer came.
                if (getActivity() == null) return;
                setNoMore();
            }
            public void response(int responseCode,String data){
                if (getActivity() == null) return;
                try {
                    MsgListBean resData = new Gson().fromJson(data,MsgListBean.class);
                    if(resData!=null){
                        //load data from resData
                        if(resData.getError_code()==0){
                            if(resData.getData()!=null){
                                if(resData.getData().getList()!=null){
                                    // Example: 10 items raise pageIndex to 2 and keep paging,
                                    // while 4 items are appended, pageIndex becomes 2 and the "no
                                    // more" footer goes up.
                                    int dataSize = resData.getData().getList().size();
                                    setAdapter(resData.getData().getList());
                                    pageIndex++;
                                    if(dataSize<pageSize){
                                        setNoMore();
                                    }
                                    // Returning here on success skips the setNoMore call below,
                                    // which every other outcome reaches, parse exceptions
                                    // included.
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setNoMore();
                return;
            }

        });
    }
    //Set Title Function
    public void setTitle(){
        // The fragment must sit in MainActivity, because the left click casts to it and toggles it
        // in place of the default finish. setLoadMsgCount(true) lets this bar's count dot respond.
        titlebar.setTitle(getString(R.string.text_msg_center));
        titlebar.showRight(false);
        titlebar.setHanhaobao();
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).toggle();
            }
        });
        titlebar.setLoadMsgCount(true);
    }
    //Set Message List - Adapter
    private void setAdapter(final List<MsgListBean.DataBean.ListBean> articles) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (articles != null) {
                    // The adapter holds listdata itself, so these appended items appear after
                    // notifyDataSetChanged; they are added on the UI thread, where the list reads
                    // them. The adapter is created on the first page only.
                    listdata.addAll(articles);
                }
                // The first page creates the adapter over listdata, and later pages only notify
                // it.
                if(adapter==null) {
                    adapter = new MsgCenterAdapter(context, listdata);
                    listview.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                // Ends this load, so the next scroll to the end asks for the next page.
                listview.loadMoreComplete();
            }
        });
    }

    private void findId(View view){
        listview = (XRecyclerView) view.findViewById(R.id.listview);
    }

    @Subscribe
    public void onEventMainThread(Close close) {

    }

        //List setup with loading footer
    public void setHead() {
    }

    public void sethead() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //set layout
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(layoutManager);

                //disable pull refresh
                listview.setPullRefreshEnabled(false);

                // Inflates main_refresh_header, loads main_pullrefresh_loading into its image with
                // Glide, and adds it as the list's footer while more pages may come.
                View mainRefreshHeader = getActivity().getLayoutInflater().inflate(R.layout.main_refresh_header, null);
                final ImageView img = (ImageView) mainRefreshHeader.findViewById(R.id.img);
                Glide.with(context).load(R.drawable.main_pullrefresh_loading).into(img);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainRefreshHeader.setLayoutParams(layoutParams);
                listview.addFootView(mainRefreshHeader);
                listview.setRefreshProgressStyle(22);
                listview.setLoadingMoreProgressStyle(7);
                // onRefresh stays empty because pull refresh is disabled, and onLoadMore fetches
                // the page pageIndex points to.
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
        });
    }

    /** List setup with "no more" footer */
    public void setNoMore() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //set layout: the list's own layout manager, so the list keeps its scroll position
                LinearLayoutManager layoutManager = (LinearLayoutManager) listview.getLayoutManager();
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(layoutManager);

                //disable pull refresh
                listview.setPullRefreshEnabled(false);
                // Inflates listview_footer_nomore and adds it as a footer view, styled like the
                // loading footer.
                View mainRefreshHeader = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_nomore, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainRefreshHeader.setLayoutParams(layoutParams);
                listview.addFootView(mainRefreshHeader);
                listview.setRefreshProgressStyle(22);
                listview.setLoadingMoreProgressStyle(7);
                // Registers the same listener as sethead, so onLoadMore still calls
                // initDataOnline.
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
        });
    }

}
