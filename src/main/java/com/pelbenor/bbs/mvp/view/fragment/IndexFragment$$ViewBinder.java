/*
 * ButterKnife binder for the home page fragment. After the base binder runs, bind finds the view
 * pager, tab bar and post button in the source, casts them and stores them. Clicks on the post
 * button are routed to the fragment's onClick. unbind runs the base unbind and then clears the
 * three fields.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder;

public class IndexFragment$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.fragment.IndexFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.bt_post, "field 'bt_post' and method 'onClick'");
    target.bt_post = finder.castView(view, R.id.bt_post, "field 'bt_post'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled on the main thread, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.tabLayout = null;
    target.bt_post = null;
  }
}
