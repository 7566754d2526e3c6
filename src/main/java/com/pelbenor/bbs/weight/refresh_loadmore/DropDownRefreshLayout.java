/*
 * Pull-to-refresh container built on the ptr library's PtrClassicFrameLayout, acting as its own
 * PtrHandler with a custom header. A pull from the top starts a refresh, onRefreshBegin calls the
 * registered OnRefreshListener 300 ms later, and the caller ends the refresh with onFinish.
 */
package com.pelbenor.bbs.weight.refresh_loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新
 */

public class DropDownRefreshLayout extends PtrClassicFrameLayout implements  PtrHandler {

    private OnRefreshListener onRefreshListener;

    public DropDownRefreshLayout(Context context) {
        super(context);
        init();
    }

    public DropDownRefreshLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        setPtrHandler(this);

        // header
        PtrClassicMyHeader header = new PtrClassicMyHeader(getContext());
        header.setLastUpdateTimeKey("refresh_time_key");
        setHeaderView(header);
        addPtrUIHandler(header);
        // Horizontal drags are not taken as pulls; the header closes over 500 ms and a resistance
        // of 2.0 scales down how far it follows the finger.
        disableWhenHorizontalMove(true);
        setDurationToCloseHeader(500);
        setResistance(2.0f);
    }

    public void setOnRefresh(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;

    }


    @Override
    public void autoRefresh() {
        // If a refresh is already running the listener is called directly; otherwise the library's
        // autoRefresh(true) is posted after 10 ms, and the refresh it starts reaches the listener
        // through onRefreshBegin.
        if(isRefreshing()){
            onRefreshListener.onRefresh();
        }else{
            postDelayed(() -> autoRefresh(true),10);
        }
    }


    public void onFinish() {
        // Guarded so that calling it while idle does nothing.
        if (isRefreshing()) {
            refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (onRefreshListener != null) {
            postDelayed(() ->  onRefreshListener.onRefresh(), 300);
        }
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

}
