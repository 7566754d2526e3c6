/*
 * Binds UserContactActivity's three bar views to their fields and routes taps on each to its
 * onClick, after the parent binder has bound the base views. For each view, bind finds it by id in
 * the source, casts it into the matching target field, and attaches a debouncing listener that
 * forwards the tapped view. unbind clears the same three fields after the parent's unbind.
 * findRequiredView throws when an id is absent from the inflated layout, so bind must run after
 * the layout is set.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;
import com.pelbenor.bbs.weight.BarView;

public class UserContactActivity$$ViewBinder<T extends UserContactActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds its own fields first, so the base views are ready before these rows are
        // wired.
        super.bind(finder, target, source);
        View view;
        // The description names both the field and the method, so a missing-view error reports
        // every use of this id.
        view = finder.findRequiredView(source, R.id.bvPhone, "field 'bvPhone' and method 'onClick'");
        target.bvPhone = finder.castView(view, R.id.bvPhone, "field 'bvPhone'");
        // The debouncing listener collapses rapid repeated taps into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bvFeedBack, "field 'bvFeedBack' and method 'onClick'");
        target.bvFeedBack = finder.castView(view, R.id.bvFeedBack, "field 'bvFeedBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bvBusiniss, "field 'bvBusiniss' and method 'onClick'");
        target.bvBusiniss = finder.castView(view, R.id.bvBusiniss, "field 'bvBusiniss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once it is unbound.
        super.unbind(target);
        target.bvPhone = null;
        target.bvFeedBack = null;
        target.bvBusiniss = null;
    }
}
