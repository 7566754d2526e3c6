/*
 * Binds the recycler-based fragment's five views from its layout into its fields and nulls them on
 * unbind. The base binder handles its own fields first. The fragment tests view_empty for null to
 * detect that its views are gone.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;

public class SnsUserPostRecycleFragment$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.fragment.SnsUserPostRecycleFragment>
        extends com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder<T> {
    /**
     * Each lookup fails if the id is missing, naming the quoted field; castView checks the view
     * against the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
        target.view_empty = finder.castView(view, R.id.view_empty, "field 'view_empty'");
        view = finder.findRequiredView(source, R.id.emptyViewImg, "field 'emptyViewImg'");
        target.emptyViewImg = finder.castView(view, R.id.emptyViewImg, "field 'emptyViewImg'");
        view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = finder.castView(view, R.id.hint, "field 'hint'");
        view = finder.findRequiredView(source, R.id.btnGoPost, "field 'btnGoPost'");
        // btnGoPost is a plain View, so no cast is applied.
        target.btnGoPost = view;
    }

    /**
     * Clears the fields so late presenter callbacks can see the views are gone.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.recycleView = null;
        target.view_empty = null;
        target.emptyViewImg = null;
        target.hint = null;
        target.btnGoPost = null;
    }
}
