package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): a RecyclerView with a
 * refresh header that a pull down at the top opens, header views, and a footer at the end that
 * shows while more is loading. The app's adapter is wrapped, so it still binds its own positions,
 * without the headers, and its notify calls reach the list.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /** Header view i has the view type TYPE_HEADER + i. */
    private static final int TYPE_HEADER = 10002;
    /** The refresh header opens half as far as the finger moves. */
    private static final float DRAG_RATE = 2f;

    private final LinearLayout refreshHeader;
    private final ImageView arrowImageView;
    /** The height the refresh header stays open at while refreshing, 60dp. */
    private final int refreshHeight;
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final FrameLayout footerContainer;
    private View footView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + wrapAdapter.getHeadersCount(),
                    toPosition + wrapAdapter.getHeadersCount());
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        arrowImageView = new ImageView(context);
        refreshHeader.addView(arrowImageView);
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Sets the picture the refresh header shows.
     */
    public void setArrowImageView(int resId) {
        arrowImageView.setImageResource(resId);
    }

    /**
     * @return the refresh header's picture
     */
    public ImageView getmArrowImageView() {
        return arrowImageView;
    }

    /**
     * Adds a view below the refresh header and the earlier header views.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the footer, shown while more is loading. A footer set in place of an earlier one ends
     * the list: the app sets its loading footer first and its "no more" footer once the last page
     * came. That one always shows, and onLoadMore is not called any more.
     */
    public void addFootView(View view) {
        if (footView != null) {
            noMore = true;
        }
        footerContainer.removeAllViews();
        footView = view;
        footerContainer.addView(view);
        showFooter();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * Kept for the callers: the headers here show the app's own pictures, so there is no progress
     * style to choose.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Kept for the callers, like {@link #setRefreshProgressStyle(int)}.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Closes the refresh header after onRefresh.
     */
    public void refreshComplete() {
        refreshing = false;
        setRefreshHeaderHeight(0);
    }

    /**
     * Hides the footer after onLoadMore; the next scroll to the end loads more again.
     */
    public void loadMoreComplete() {
        loadingData = false;
        showFooter();
    }

    private void showFooter() {
        if (footView != null) {
            footView.setVisibility(loadingData || noMore ? VISIBLE : GONE);
        }
    }

    private void setRefreshHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
    }

    /**
     * @return true while the list shows its first item, the refresh header
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    /**
     * A pull down at the top opens the refresh header; let go once it is fully open and
     * onRefresh is called, otherwise it closes again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = refreshHeader.getLayoutParams().height;
                if (pullRefreshEnabled && !refreshing && isOnTop() && (deltaY > 0 || height > 0)) {
                    setRefreshHeaderHeight(Math.max(0, height + (int) (deltaY / DRAG_RATE)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && refreshHeader.getLayoutParams().height > 0) {
                    if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        setRefreshHeaderHeight(refreshHeight);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * When a scroll stops with the last item before the footer in view, the footer shows and
     * onLoadMore is called, once until loadMoreComplete.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null
                || !loadingMoreEnabled || loadingData || noMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2) {
            loadingData = true;
            showFooter();
            loadingListener.onLoadMore();
        }
    }

    /**
     * The list's items: the refresh header, the header views, the app's items, the footer.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * @return the number of items before the app's first one
         */
        int getHeadersCount() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                return TYPE_HEADER + position - 1;
            }
            int adapterPosition = position - getHeadersCount();
            if (adapterPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adapterPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerContainer);
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int adapterPosition = position - getHeadersCount();
            if (adapterPosition >= 0 && adapterPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adapterPosition);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
