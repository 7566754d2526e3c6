/*
 * Supplies a list of fragments built by the caller as pages and takes each page's title by
 * position from a fixed three-item array. The list must be in the same order as the titles, and
 * titles exist only for positions 0 to 2.
 */
package com.pelbenor.bbs.mvp.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelbenor.bbs.mvp.base.BaseFragment;

import java.util.List;

/**
 * Pages of another user's profile, in tab order: posts, info, replies.
 */
public class SnsUserVpAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"帖子", "资料", "回复"};
    private List<BaseFragment> fragmentList;

    public SnsUserVpAdapter(FragmentManager fm, Context context, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance on every call.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
