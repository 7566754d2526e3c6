/*
 * Wires the category detail screen's pager, tab group and publish button into the activity's
 * fields once the base binder has run. Taps on the publish button pass through a debouncing
 * listener to the activity's onClick. Unbind clears the same three fields.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class CategoryDetailActivity$$ViewBinder<T extends CategoryDetailActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are bound before these.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
        // The publish button is stored as a plain View, so it needs no cast. The failure message
        // names both the field and the click method that depend on this view.
        view = finder.findRequiredView(source, R.id.publishPosts, "field 'publishPosts' and method 'onClick'");
        target.publishPosts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.viewPager = null;
        target.radioGroup = null;
        target.publishPosts = null;
    }
}
