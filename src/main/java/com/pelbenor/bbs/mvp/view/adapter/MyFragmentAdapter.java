/*
 * Feeds a view pager with fragments from a caller-supplied list and tab titles from a parallel
 * array. Each position indexes both, so a non-empty titles array must be at least as long as the
 * list.
 */
package com.pelbenor.bbs.mvp.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;
    private String[] titles;

    public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list, String[] titles) {
        super(fm);
        // The list is held by reference, not copied, so later changes the caller makes to it show
        // up here.
        this.list = list;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty titles array gives every page an empty title; otherwise position must
        // fall inside the array.
        return titles != null && titles.length != 0 ? titles[position] : "";
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.isEmpty() ? 0 : list.size();
    }


}
