/*
 * Shows a film's images as square thumbnails in a RecyclerView, each cell a quarter of the screen
 * width on a side. The constructor measures the screen once and stores that side length. Both the
 * holder, which sizes each cell, and Glide, which sets the decode size, reuse it. A tap on a cell
 * passes the view and its adapter position to the optional listener, then records that position as
 * the selected index and rebinds every row.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alnoren.R;
import com.alnoren.interfaces.OnMoviePicClickListener;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.utils.ScreanUtils;
import com.alnoren.utils.TLog;

import java.util.List;

public class XuanzuoGalleryAdapter extends RecyclerView.Adapter<XuanzuoGalleryAdapter.MyViewHolder> {

    private Context c;

    private final List<FilmDetailBean.DataBean.FilmImagesBean> film_images;

    private Point screenSize;
    private int width;
    private int height;

    private int scaleWidth = 20;

    private OnMoviePicClickListener listener;

    /**
     * Position of the selected thumbnail, set through setIndex either by a tap or by outside code;
     * starts at the first item.
     */
    private int index = 0;

    public void setListener(OnMoviePicClickListener listener) {
        this.listener = listener;
    }

    public XuanzuoGalleryAdapter(Context c, List<FilmDetailBean.DataBean.FilmImagesBean> film_images) {
        this.c = c;
        this.film_images = film_images;

        screenSize = ScreanUtils.getScreenSize(c);
        // Width and height share one value, so cells are square; for example, a 1080-pixel-wide
        // screen gives 270 by 270 cells.
        width = screenSize.x / 4;
        height = width;
    }


    /**
     * Any index change calls notifyDataSetChanged, so every bound row is rebound, not only the old
     * and new selection.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView img;
        View view;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);

            // Reads the params already on the view, which exist because onCreateViewHolder
            // inflates against the parent RecyclerView; only their size is replaced.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;


            view.setLayoutParams(layoutParams);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before setIndex, so it is told of the tap before the full
                    // rebind happens.
                    if (listener != null) {
                        listener.onItemClick(view, getPosition());
                    }
                    setIndex(getPosition());
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(c).inflate(
                R.layout.xuanzuo_gallery_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String url =   "" + film_images.get(position).getSmall_url();
        loadPic(width, height, holder.img, url,position);
    }

    /**
     * Glide decodes at the cell's own pixel size through override, and the anonymous target writes
     * a log line after the drawable has been set on the ImageView.
     */
    private void loadPic(int width, int height, ImageView img, String url, int position) {
        Glide.with(c).load(url)
                .override(width,height)
                .into(new GlideDrawableImageViewTarget(img) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        TLog.showLog("\u56fe\u7247\u52a0\u8f7d\u5b8c\u6210");
                    }
                });
    }


    private void notifyBlur(View v,int position) {
        if (listener != null) {
            if (position==index) {
                listener.onItemClick(v,position);

            }
        }
    }

    @Override
    public int getItemCount() {
        return film_images.size();
    }



}
