/*
 * A scroll listener added in the constructor calls startLoading when the user scrolls down and the
 * last visible row is the footer. startLoading sets isLoading, redraws the footer as loading and
 * calls the listener. The caller must end each load with setLoadingComplete or setLoadingNoMore,
 * or no further load starts. Every footer change rebinds only the footer row at index
 * mData.size(). Data rows keep positions equal to their data indices, because the footer always
 * comes last.
 */
package com.pelbenor.bbs.weight.refresh_loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter with a load-more footer after the data rows. When the footer scrolls into
 * view the listener is called once; setLoadingComplete re-arms it, setLoadingNoMore stops it.
 * The data list is kept by reference, so changes the subclass makes to it are seen here.
 * Needs a LinearLayoutManager on the RecyclerView.
 */
public abstract class BaseLoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<T> mData;
    private OnLoadingListener mOnLoadingListener;
    private boolean isLoading;
    private boolean isNoMore;
    /**
     * Footer state shown by onBindViewHolder. It starts as STATE_FINISH, so the footer is idle
     * until the first load.
     */
    private int footerState = BaseListViewFooter.STATE_FINISH;

    public BaseLoadingAdapter(RecyclerView recyclerView, List<T> data) {
        mData = data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // dy > 0 limits this to downward scrolls. The last position equals the footer's
                // index, for example 10 when there are 10 data rows. Moving up or sideways while
                // the footer is visible does nothing.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    startLoading();
                }
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent);

    /**
     * @param position index into the data list
     */
    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.mOnLoadingListener = onLoadingListener;
    }

    /**
     * 加载完成：隐藏底部加载中，可再次加载
     */
    public void setLoadingComplete() {
        isLoading = false;
        setFooterState(BaseListViewFooter.STATE_FINISH);
    }

    /**
     * 没有更多数据：显示提示，不再加载
     */
    public void setLoadingNoMore() {
        isLoading = false;
        // Nothing in this class clears isNoMore again, so loading stays off for the life of this
        // adapter.
        isNoMore = true;
        setFooterState(BaseListViewFooter.STATE_NO_DATA);
    }

    private void startLoading() {
        // Blocks a second load while one runs, every load after setLoadingNoMore, and scrolling
        // before a listener is set.
        if (isLoading || isNoMore || mOnLoadingListener == null) {
            return;
        }
        // Set before the listener runs, so further scroll events during the load return at the
        // guard above.
        isLoading = true;
        setFooterState(BaseListViewFooter.STATE_LOADING);
        mOnLoadingListener.onLoading();
    }

    private void setFooterState(int state) {
        footerState = state;
        // Rebinds only the footer, whose position is mData.size(). If the data list has changed
        // size, the adapter must already have been told about it.
        notifyItemChanged(mData.size());
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. With empty data the count is 1 and the footer is row 0.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            BaseListViewFooter footer = new BaseListViewFooter(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footer);
        }
        return onCreateNormalViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder class, so subclass holders must not extend
        // FooterViewHolder. That cannot happen, because the class is private.
        if (holder instanceof FooterViewHolder) {
            ((BaseListViewFooter) holder.itemView).setState(footerState);
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    public interface OnLoadingListener {
        void onLoading();
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(BaseListViewFooter footer) {
            super(footer);
        }
    }
}
