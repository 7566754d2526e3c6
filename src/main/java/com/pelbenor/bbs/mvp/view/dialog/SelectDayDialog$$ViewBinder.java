/*
 * Wires SelectDayDialog's views during ButterKnife.bind in BaseAnimDialog's constructor. The
 * wheels with ids id_province, id_city and id_district become the year, month and day wheels, and
 * age_title is filled. Commit, cancel and clickView all call the dialog's onClick, which switches
 * on the view id.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.weight.wheelview.WheelView;

public class SelectDayDialog$$ViewBinder<T extends SelectDayDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Ids and field names differ here: the layout's id_province wheel is stored as the year
        // wheel. Changing a layout id therefore means changing it both here and in the @Bind
        // annotations.
        view = finder.findRequiredView(source, R.id.id_province, "field 'mViewYear'");
        target.mViewYear = finder.castView(view, R.id.id_province, "field 'mViewYear'");
        view = finder.findRequiredView(source, R.id.id_city, "field 'mViewMonth'");
        target.mViewMonth = finder.castView(view, R.id.id_city, "field 'mViewMonth'");
        view = finder.findRequiredView(source, R.id.id_district, "field 'mViewDay'");
        target.mViewDay = finder.castView(view, R.id.id_district, "field 'mViewDay'");
        view = finder.findRequiredView(source, R.id.age_title, "field 'age_title'");
        target.age_title = finder.castView(view, R.id.age_title, "field 'age_title'");
        view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
        // DebouncingOnClickListener ignores rapid repeat clicks before they reach onClick.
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
        // Nulls the four view fields only; the listeners remain on the views.
        target.mViewYear = null;
        target.mViewMonth = null;
        target.mViewDay = null;
        target.age_title = null;
    }
}
