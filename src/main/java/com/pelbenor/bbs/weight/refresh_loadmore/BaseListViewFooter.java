/*
 * Footer row for a list with three looks chosen by setState: a progress bar while loading, nothing
 * once a load finishes, or a hint text when there is no more data. setState records the value for
 * getState and then toggles visibility of the inflated content, progress bar and hint.
 */
package com.pelbenor.bbs.weight.refresh_loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenor.bbs.R;

public class BaseListViewFooter extends RelativeLayout {
    /**
     * Reports STATE_LOADING even though the content stays hidden until the first setState call.
     */
    private int currentState = STATE_LOADING;
    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    /**
     * 加载中
     */
    public static final int STATE_LOADING = 0;
    /**
     * 加载完成
     */
    public static final int STATE_FINISH = 1;
    /**
     * 没有更多数据
     */
    public static final int STATE_NO_DATA = 2;

    public BaseListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public BaseListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout moreView = (RelativeLayout) View.inflate(context,
                R.layout.listview_loadmore_footer, null);
        this.addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mContentView = moreView
                .findViewById(R.id.xlistview_footer_content);
        // Hidden at start, so the footer shows nothing until a state is set.
        mContentView.setVisibility(View.GONE);
        mProgressBar = moreView
                .findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView
                .findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        currentState = state;
        if (state==STATE_LOADING) {
            loading();
        } else if (state==STATE_FINISH) {
            onFinish();
        }else{
            noMore();
        }
    }

    public int getState(){
        return currentState;
    }
    /**
     * 重置状态
     */
    private void onFinish(){
        // Hides only the outer content; progress and hint keep their last visibility, which
        // loading and noMore reset when shown again.
        mContentView.setVisibility(View.GONE);
    }
    /**
     * 加载
     */
    private void loading(){
        // Only the progress bar shows while loading; the hint is hidden although its text is still
        // set.
        mHintView.setVisibility(View.GONE);
        mHintView.setText(R.string.load_more_loading);
        mContentView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }
    /**
     * 没有数据
     */
    private void noMore(){
        mContentView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(R.string.load_more_normal);
    }
}
