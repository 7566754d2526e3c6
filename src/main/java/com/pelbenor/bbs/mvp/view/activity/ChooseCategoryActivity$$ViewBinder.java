/*
 * Binds the category list view to the activity's listview field after the base binder runs. It
 * fails with a message naming that field if the view is missing, and sets the field back to null
 * on unbind.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class ChooseCategoryActivity$$ViewBinder<T extends ChooseCategoryActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.listview = null;
    }
}
