/*
 * Binds the six views of the user-posts list fragment from its layout into the fragment's fields,
 * and clears them again on unbind. The base binder runs first in both directions. After unbind,
 * the fragment's callbacks see null fields, which its null checks rely on.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;

public class SnsUserPostFragment$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.fragment.SnsUserPostFragment>
        extends com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder<T> {
    /**
     * Each field is looked up by id in the source view. The lookup fails if the id is absent from
     * the layout, and the quoted field name appears in the error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        // castView converts the found view to the field's declared type, so a layout element of
        // the wrong class fails here rather than later in the fragment.
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
        target.view_empty = finder.castView(view, R.id.view_empty, "field 'view_empty'");
        view = finder.findRequiredView(source, R.id.emptyViewImg, "field 'emptyViewImg'");
        target.emptyViewImg = finder.castView(view, R.id.emptyViewImg, "field 'emptyViewImg'");
        view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = finder.castView(view, R.id.hint, "field 'hint'");
        // No cast is needed because btnGoPost is declared as a plain View.
        view = finder.findRequiredView(source, R.id.btnGoPost, "field 'btnGoPost'");
        target.btnGoPost = view;
    }

    /**
     * Nulling every bound field lets the fragment's callbacks detect that its views are gone.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.refreshLayout = null;
        target.listView = null;
        target.view_empty = null;
        target.emptyViewImg = null;
        target.hint = null;
        target.btnGoPost = null;
    }
}
