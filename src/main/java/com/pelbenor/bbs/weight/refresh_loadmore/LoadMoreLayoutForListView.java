/*
 * ListView that asks its OnLoadMoreListener for the next page when scrolled to the end, showing a
 * BaseListViewFooter meanwhile. canLoadMore acts as a gate: onScroll closes it before calling
 * onLoadMore, onFinishLoad reopens it, and noMoreData closes it until onFinishLoad is called
 * again.
 */
package com.pelbenor.bbs.weight.refresh_loadmore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.util.CommonUtil;

public class LoadMoreLayoutForListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener listener;
    private BaseListViewFooter footerView;
    /**
     * Minimum number of data rows, headers and footers excluded, needed before a load is
     * triggered.
     */
    private int refreshLength = 15;
    private boolean canLoadMore = true;// 是否可以加载更多

    public LoadMoreLayoutForListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setDivider(new ColorDrawable(ContextCompat.getColor(context,R.color.gray27)));
        setDividerHeight(CommonUtil.dip2px(context,1));
        footerView = new BaseListViewFooter(context);
        setOnScrollListener(this);
    }

    public void addFooterViews() {
        addFooterView(footerView);
    }



    public void setRefreshLength(int refreshLength) {
        this.refreshLength = refreshLength;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null && canLoadMore) {
            // True once the last adapter position is visible; onScroll repeats while scrolling,
            // and closing the gate below keeps it from firing twice.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1) {
                // Example: 15 data rows plus the footer give an adapter count of 16, so count is
                // 15 and a load fires at the default length; with 10 rows nothing fires.
                int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (count >= refreshLength) {
                    canLoadMore = false;
                    // The footer is added lazily, and only if the list has no footer of any kind.
                    if (getFooterViewsCount() == 0) {
                        addFooterView(footerView);
                    }
                    if (!footerView.isShown()) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    footerView.setState(BaseListViewFooter.STATE_LOADING);
                    listener.onLoadMore();
                }
            }
        }
    }
    /**
     * 完成加载更多
     */
    public void onFinishLoad() {
        canLoadMore = true;
        footerView.setState(BaseListViewFooter.STATE_FINISH);
    }

    /**
     * 没有更多数据
     */
    public void noMoreData() {
        // Leaves the footer showing the hint and blocks further loads until onFinishLoad reopens
        // the gate.
        canLoadMore = false;
        footerView.setState(BaseListViewFooter.STATE_NO_DATA);
    }

    /**
     * 加载更多的回调
     */
    public interface OnLoadMoreListener {
        /**
         * 加载更多数据
         */
        void onLoadMore();


    }
}
