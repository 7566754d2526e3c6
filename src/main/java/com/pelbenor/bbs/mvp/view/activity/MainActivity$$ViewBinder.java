/*
 * Binds MainActivity's radioGroup after the base binder's fields and nulls it on unbind, dropping
 * the reference to the view.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        // castView turns the found View into the field's RadioGroup type.
        target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.radioGroup = null;
    }
}
