/*
 * Binds MessageFragment's five icon images and wires click handling for five layout rows, after
 * the base binder has done its own binding. bind looks up each view by id, casts it into the
 * matching field on the target, then gives each layout a listener that forwards the clicked view
 * to target.onClick. unbind runs the base unbind and then clears the image fields. bind must run
 * before the fragment reads those fields, and they are null again once unbind has run.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder;

public class MessageFragment$$ViewBinder<T extends MessageFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binding runs first, so fields declared in BaseFragment are filled before this
        // subclass's fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails at once if the layout lacks the id, so a missing view shows up
        // here rather than as a null field later.
        view = finder.findRequiredView(source, R.id.commentImg, "field 'commentImg'");
        target.commentImg = finder.castView(view, R.id.commentImg, "field 'commentImg'");
        view = finder.findRequiredView(source, R.id.praiseImg, "field 'praiseImg'");
        target.praiseImg = finder.castView(view, R.id.praiseImg, "field 'praiseImg'");
        view = finder.findRequiredView(source, R.id.msgImg, "field 'msgImg'");
        target.msgImg = finder.castView(view, R.id.msgImg, "field 'msgImg'");
        view = finder.findRequiredView(source, R.id.replyImg, "field 'replyImg'");
        target.replyImg = finder.castView(view, R.id.replyImg, "field 'replyImg'");
        view = finder.findRequiredView(source, R.id.sysImg, "field 'sysImg'");
        target.sysImg = finder.castView(view, R.id.sysImg, "field 'sysImg'");
        // Listeners go on the layout rows, not the images; all five share one onClick, which tells
        // them apart by the clicked view's id.
        view = finder.findRequiredView(source, R.id.commentLayout, "method 'onClick'");
        // The debouncing listener ignores a quick repeat tap, so one tap opens one screen instead
        // of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.praiseLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.msgLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.replyLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sysLayout, "method 'onClick'");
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

        // Only the image fields are cleared; the click listeners stay attached to the layout
        // views.
        target.commentImg = null;
        target.praiseImg = null;
        target.msgImg = null;
        target.replyImg = null;
        target.sysImg = null;
    }
}
