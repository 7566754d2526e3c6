/*
 * A fragment that returns 0 as its layout id, sets no title, binds no views and loads no data.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;

import com.pelbenor.bbs.mvp.base.BaseFragment;

public class SnsUserPostReplyFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onFirstLoadData() {

    }
}
