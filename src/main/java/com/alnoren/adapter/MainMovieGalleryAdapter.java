/*
 * Shows film thumbnails in a RecyclerView with one selected item, index, drawn larger and marked
 * by its arrow. Clicking a row tells the listener and then selects that row, which rebinds every
 * row. When the selected row's image has finished loading through Glide, the listener is told
 * again with that image view. setData must be called before the adapter is used, because
 * getItemCount reads the list, and setData does not notify.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alnoren.R;
import com.alnoren.interfaces.OnMoviePicClickListener;
import com.alnoren.model.CinemaFilmbean;
import com.alnoren.utils.ScreanUtils;
import com.alnoren.utils.TLog;

import java.util.List;

/**
 * 首页 影厅展示适配器
 */
public class MainMovieGalleryAdapter extends RecyclerView.Adapter<MainMovieGalleryAdapter.MyViewHolder> {
    private List<CinemaFilmbean.DataBean.ShowBean> cinemaFilms;
    private Context c;
    private OnMoviePicClickListener listener;
    //当前选中的index
    private int index = 0;
    //缩放大小
    private int scaleWidth = 20;
    private Point screenSize;
    private int width;
    private int height;


    /**
     * 构造函数
     * @param c         上下文context
     */
    public MainMovieGalleryAdapter(Context c) {
        this.c = c;
        screenSize = ScreanUtils.getScreenSize(c);
        // A sixth of the screen less 40 px on each axis: a 1080 by 1920 screen gives 140 by 280,
        // and the selected item becomes 160 by 300.
        width = screenSize.x / 6 - 40;
        height = screenSize.y / 6 - 40;
    }

    /**
     * 设置电影图片的点击事件
     * @param listener  回调
     */
    public void setListener(OnMoviePicClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置索引
     * @param position  索引
     */
    public void setIndex(int position) {
        // notifyDataSetChanged rebinds all rows, so the old selection shrinks, the new one grows,
        // and every image is requested again.
        this.index = position;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater
                .from(c)
                .inflate(R.layout.main_movie_gallery_item, parent,
                        false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String url = cinemaFilms.get(position).getThumbnail() + "";
        if(position == index) {
            //放大选中的图片
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            layoutParams.height = height + scaleWidth;
            layoutParams.width = width + scaleWidth;
            holder.img.setLayoutParams(layoutParams);
            // The selected image is requested at the width plus twice scaleWidth and at the plain
            // height, so 180 by 280 on the screen above.
            loadPic(width + scaleWidth + scaleWidth, height, holder.img, url, position);
            holder.arraw.setVisibility(View.VISIBLE);
        } else {
            holder.arraw.setVisibility(View.INVISIBLE);
            // Sizes are reset here because holders are recycled; a holder last used for the
            // selected row would otherwise stay enlarged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            holder.img.setLayoutParams(layoutParams);
            loadPic(width, height, holder.img, url, position);
        }
    }

    /**
     * 调用glide加载图片
     * @param width     需要加载的width
     * @param height    需要加载的height
     * @param img       图片控件
     * @param url       图片地址
     * @param position  索引
     */
    private void loadPic(int width, int height, final ImageView img, String url, final int position) {

        // The target subclass lets super set the image on the view first, and only then reports
        // it.
        Glide.with(c).load(url).override(width, height).into(new GlideDrawableImageViewTarget(img) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                TLog.showLog("图片加载完成");
                notifyBlur(img, position);
            }
        });
    }

    /**
     * 如果是处于高亮的图片，发出通知，实现毛玻璃背景
     * @param v     当前view
     * @param position  当前需要进行模糊背景的index
     */
    private void notifyBlur(View v, int position) {
        if(listener != null) {
            // position was fixed at bind time, so a load that finishes after the selection has
            // moved elsewhere does not notify.
            if(position == this.index) {
                listener.onItemClick(v, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cinemaFilms.size();
    }

    public void setData(List<CinemaFilmbean.DataBean.ShowBean> cinemaFilms) {
        // Stores the list as given; nothing is redrawn until the adapter is notified.
        this.cinemaFilms = cinemaFilms;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView arraw;
        View view;
        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            arraw = (ImageView) view.findViewById(R.id.arraw);
            // The listener is told first, while index still holds the previous selection. setIndex
            // then rebinds, and the selected row's image load calls the listener again through
            // notifyBlur, so one click can reach it twice.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(view, getPosition());

                    }
                    setIndex(getPosition());
                }
            });
        }
    }
}
