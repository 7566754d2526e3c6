/*
 * Home page shell. It builds the hot, classify and concern tab fragments and shows them in a
 * ViewPager through MyFragmentAdapter with matching tab titles, then links a TabLayout to the
 * pager. It also supplies the welcome title and opens the publishing screen from the post button.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.view.activity.PublishActivity;
import com.pelbenor.bbs.mvp.view.adapter.MyFragmentAdapter;

import java.util.ArrayList;

/**
 * 描述：首页的view实现层，负责显示视图
 *
 */
public class IndexFragment extends BaseFragment {

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.bt_post)
    ImageButton bt_post;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    protected String setTitle() {
        return getString(R.string.welcome);
    }

    @Override
    protected void initView(View views) {
        // The order here must match classificationName below: position 0 is the hot tab, 1 the
        // classify tab and 2 the concern tab. A mismatch would label pages wrongly.
        ArrayList<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new IndexHotFragment());
        listFragment.add(new IndexClassifyFragment());
        listFragment.add(new IndexConcernFragment());

        String[] classificationName = {"热门", "圈子", "关注"};

        // Using getChildFragmentManager makes the tab fragments children of this fragment rather
        // than of the activity.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(), listFragment, classificationName);
        viewPager.setAdapter(adapter);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Links the tabs and the pager, so a tab tap changes the page and a swipe changes the
        // selected tab.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Left empty because each tab fragment loads its own data.
     */
    @Override
    protected void onFirstLoadData() {

    }

    @OnClick({R.id.bt_post})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_post://发帖
                startActivity(new Intent(getContext(), PublishActivity.class));
                break;
            default:
                break;
        }

    }

}
