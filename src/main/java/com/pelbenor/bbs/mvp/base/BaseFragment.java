package com.pelbenor.bbs.mvp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;

/**
 * Base of every fragment. The root view is built, bound and passed to initView once per
 * instance and reused when a pager re-creates the fragment's view. onFirstLoadData runs once,
 * when the fragment is first visible; outside a ViewPager that is right after initView.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private boolean isDataLoaded;

    /**
     * 0 means no layout: the fragment gets an empty view.
     */
    protected abstract int getLayoutId();

    /**
     * Shown in the layout's title bar when not null.
     */
    protected abstract String setTitle();

    protected abstract void initView(View view);

    protected abstract void onFirstLoadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            if (getLayoutId() == 0) {
                rootView = new FrameLayout(getContext());
            } else {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            ButterKnife.bind(this, rootView);
            String title = setTitle();
            if (title != null) {
                TextView toolbarTitle = (TextView) rootView.findViewById(R.id.toolbarTitle);
                if (toolbarTitle != null) {
                    toolbarTitle.setText(title);
                }
            }
            initView(rootView);
            loadDataIfVisible();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * A ViewPager sets the hint of its first page before that page's view exists; the check
     * after initView covers that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadDataIfVisible();
        }
    }

    private void loadDataIfVisible() {
        if (rootView != null && getUserVisibleHint() && !isDataLoaded) {
            isDataLoaded = true;
            onFirstLoadData();
        }
    }

    /**
     * The wait dialog of the hosting screen (every host is a BaseActivity).
     */
    public void showWaitDialogs(String message, boolean cancelable) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showWaitDialogs(message, cancelable);
        }
    }

    public void hideWaitDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideWaitDialog();
        }
    }

    /**
     * Unbinds here, not in onDestroyView, because the cached root view stays bound while the
     * fragment lives.
     */
    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
