/*
 * Shows message-centre entries in a RecyclerView, one row per entry with title, time, description
 * and an icon that Glide loads from the entry. Tapping a row opens MsgInfoActivity with the
 * entry's link under IntentKey.webview_url. The list comes in through the constructor and is held
 * by reference, so the caller's later changes to it appear once the caller notifies the adapter.
 */
package com.alnoren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnoren.R;
import com.alnoren.activity.MsgInfoActivity;
import com.alnoren.constants.IntentKey;
import com.alnoren.model.MsgListBean;

import java.util.List;

public class MsgCenterAdapter extends RecyclerView.Adapter<MsgCenterAdapter.ViewHolder> {


    /**
     * Shared with the caller and must not be null, because getItemCount reads its size.
     */
    private final List<MsgListBean.DataBean.ListBean> list;
    private LayoutInflater inflater;
    private Context context;

    public MsgCenterAdapter(Context context, List<MsgListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView supplies default layout params instead of
        // ones sized against the list.
        View view = inflater.inflate(R.layout.item_msgcenter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MsgListBean.DataBean.ListBean d = list.get(position);



        holder.msg_head.setText(d.getTitle());
        holder.msg_time.setText(d.getTime());
        holder.msg_body.setText(d.getDesc());
        // Glide binds the load to the context's lifecycle and replaces whatever image a recycled
        // holder was showing.
        Glide.with(context)
                .load(d.getIcon())
                .into(holder.iv_msgImage);

        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MsgInfoActivity.class);
                // The link travels as an intent extra; the context is then cast to Activity, so it
                // must be one.
                i.putExtra(IntentKey.webview_url,d.getLink());
                ((Activity)context).startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView iv_msgImage;
        TextView msg_head;
        TextView msg_time;
        TextView msg_body;

        public ViewHolder(View view) {
            super(view);
            v = view;
            iv_msgImage = (ImageView) view.findViewById(R.id.iv_msgImage);
            msg_head = (TextView) view.findViewById(R.id.msg_head);
            msg_time = (TextView) view.findViewById(R.id.msg_time);
            msg_body = (TextView) view.findViewById(R.id.msg_body);

        }
    }


}
