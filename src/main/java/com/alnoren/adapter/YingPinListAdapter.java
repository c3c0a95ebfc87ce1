/*
 * RecyclerView adapter for comment rows. Each row shows an avatar via Glide, the nickname, the
 * score with a suffix, the time and the text. The list belongs to the caller, so the caller must
 * notify the adapter after changing it.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.CommentListBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 影评列表：头像、昵称、评分、时间和内容。直接使用调用者的list。
 */
public class YingPinListAdapter extends RecyclerView.Adapter<YingPinListAdapter.ViewHolder> {

    private Context context;
    private List<CommentListBean.DataBean.ListBean> list;

    /**
     * Keeps the caller's reference, so the item count follows that list.
     */
    public YingPinListAdapter(Context context, List<CommentListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yingping, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentListBean.DataBean.ListBean d = list.get(position);
        Glide.with(context).load(d.getAvatar()).into(holder.avatar);
        holder.name.setText(d.getNick_name());
        // The R.string.fen text is appended directly after the score number.
        holder.score.setText(d.getScore() + context.getString(R.string.fen));
        holder.time.setText(d.getTime());
        holder.content.setText(d.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView score;
        TextView time;
        TextView content;

        public ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.yingping_avatar);
            name = (TextView) view.findViewById(R.id.yingping_name);
            score = (TextView) view.findViewById(R.id.yingping_score);
            time = (TextView) view.findViewById(R.id.yingping_time);
            content = (TextView) view.findViewById(R.id.yingping_content);
        }
    }
}
