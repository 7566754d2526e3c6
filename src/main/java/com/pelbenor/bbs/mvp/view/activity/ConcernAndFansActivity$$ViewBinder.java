/*
 * Binds the five view fields of ConcernAndFansActivity from the layout, after the base binder has
 * bound its own fields. unbind nulls the same fields again so the activity no longer references
 * its views.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class ConcernAndFansActivity$$ViewBinder<T extends ConcernAndFansActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each id is looked up as a required view; the string names the field in the error raised
        // if the view is absent.
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
        // view_empty and emptyViewImg are declared as plain View, so they are assigned without
        // castView.
        target.view_empty = view;
        view = finder.findRequiredView(source, R.id.emptyViewImg, "field 'emptyViewImg'");
        target.emptyViewImg = view;
        view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = finder.castView(view, R.id.hint, "field 'hint'");
        view = finder.findRequiredView(source, R.id.btnGoPost, "field 'btnGoPost'");
        target.btnGoPost = finder.castView(view, R.id.btnGoPost, "field 'btnGoPost'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are released first, then the five fields bound above.
        super.unbind(target);
        target.listView = null;
        target.view_empty = null;
        target.emptyViewImg = null;
        target.hint = null;
        target.btnGoPost = null;
    }
}
