/*
 * Wires SelectCommonAnimDialog's views when ButterKnife.bind runs in BaseAnimDialog's constructor.
 * It fills the list and title fields from the layout and routes the commit, cancel and clickView
 * views to the dialog's onClick, which tells them apart by id.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;

public class SelectCommonAnimDialog$$ViewBinder<T extends SelectCommonAnimDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so each of these five ids must exist in
        // the inflated layout.
        view = finder.findRequiredView(source, R.id.listviewCommon, "field 'listviewCommon'");
        target.listviewCommon = finder.castView(view, R.id.listviewCommon, "field 'listviewCommon'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
        // Each click is wrapped in ButterKnife's DebouncingOnClickListener, which ignores rapid
        // repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.clickView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listeners stay on the views.
        target.listviewCommon = null;
        target.tv_title = null;
    }
}
