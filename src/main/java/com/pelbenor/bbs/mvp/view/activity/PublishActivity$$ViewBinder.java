/*
 * Binds PublishActivity's view fields and click handlers to the inflated layout, after the base
 * binder has done its own binding. bind looks up each required view by id, casts it into the
 * matching field on the target, and for every id handled by onClick attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind runs the base unbind and then
 * clears the seven view fields. The fields must not be private so the binder can assign them
 * directly.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

/**
 * T is bounded by PublishActivity so the binder can write that class's fields and call its onClick
 * without a cast.
 */
public class PublishActivity$$ViewBinder<T extends PublishActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited bindings are in place before this class's
        // fields are assigned.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error that quotes this description if the layout has no
        // view with this id, so a renamed or removed id breaks at bind time instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.bvAddType, "field 'bvAddType' and method 'onClick'");
        target.bvAddType = finder.castView(view, R.id.bvAddType, "field 'bvAddType'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Each listener forwards to the one onClick method, which tells the views
                        // apart by id; the debouncing base class drops a repeated click that
                        // arrives before the earlier one is handled.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.layoutType, "field 'layoutType'");
        target.layoutType = finder.castView(view, R.id.layoutType, "field 'layoutType'");
        view = finder.findRequiredView(source, R.id.imageHorizontal, "field 'imageHorizontal'");
        target.imageHorizontal = finder.castView(view, R.id.imageHorizontal, "field 'imageHorizontal'");
        view = finder.findRequiredView(source, R.id.feedbackUpload, "field 'feedbackUpload' and method 'onClick'");
        target.feedbackUpload = finder.castView(view, R.id.feedbackUpload, "field 'feedbackUpload'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.bt_publish, "field 'bt_publish' and method 'onClick'");
        target.bt_publish = finder.castView(view, R.id.bt_publish, "field 'bt_publish'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
        target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        // rootView and layoutAddPic only get click listeners and no field refers to them, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rootView, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.layoutAddPic, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released once unbound; the click listeners stay on
        // the views themselves.
        super.unbind(target);
        target.bvAddType = null;
        target.layoutType = null;
        target.imageHorizontal = null;
        target.feedbackUpload = null;
        target.bt_publish = null;
        target.et_title = null;
        target.et_content = null;
    }
}
