/*
 * Shows the schedule's dates as tabs, each at least a third of the screen wide, highlighting the
 * tab whose position equals index. A tap passes the position to the listener through
 * onItemClick(null, null, position, 0), then marks that tab selected and redraws every item.
 * setIndex lets the caller change the selection from code with the same redraw.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.internal.widget.AdapterViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.YingpianPaiqi;

import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class PaiqiDateListAdapter extends RecyclerView.Adapter<PaiqiDateListAdapter.ViewHolder> {


    private int width;
    private LayoutInflater inflater;
    private Context context;
    private List<YingpianPaiqi.DataBean> list;
    private AdapterViewCompat.OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first date is highlighted until setIndex or a tap changes it.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public PaiqiDateListAdapter(Context context, List<YingpianPaiqi.DataBean> list) {
        this.context = context;
        this.list = list;

        Point screenSize = ScreenUtils.getScreenSize(context);
        width = screenSize.x;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.paiqi_list_item, null);
        // Sets the minimum width to a third of the screen so three tabs fill one screen; on a
        // 1080-pixel-wide screen each tab is at least 360 pixels.
        view.setMinimumWidth(width / 3);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        YingpianPaiqi.DataBean d = list.get(position);
        // Both branches set colour and background, so a recycled tab never keeps the other state's
        // look.
        if(index == position){
            holder.paiqi.setTextColor(context.getResources().getColor(R.color.yellow_side));
            holder.paiqi.setBackgroundResource(R.drawable.main_paiqi_text_bottom);
        }else{
            holder.paiqi.setTextColor(context.getResources().getColor(R.color.white_d6));
            holder.paiqi.setBackgroundResource(R.drawable.main_paiqi_text_bottom_nor);
        }

        holder.paiqi.setText(d.getDate());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap, or this throws; it gets null for parent
                // and view and 0 for the id, so it should rely only on position.
                onItemClickListener.onItemClick(null,null,position,0);
                index = position;
                // The whole list is redrawn so the tab selected before loses its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView paiqi;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            paiqi = (TextView) convertView.findViewById(R.id.paiqi);

        }
    }

    public void setOnItemClickListener(AdapterViewCompat.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
