/*
 * Connects the reply activity's annotated view fields to views in its inflated layout and clears
 * them again. bind first lets the BaseActivity binder assign its own fields, then looks up each
 * required view by id, casts it to the field's type and assigns it. The comment button also gets a
 * debouncing click listener that forwards to the activity's onClick. unbind runs the parent first
 * and then nulls the same fields.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;

public class MsgReplyActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.activity.MsgReplyActivity> extends com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent, so every listed
    // view must exist in the layout.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.viewStub, "field 'viewStub'");
    target.viewStub = finder.castView(view, R.id.viewStub, "field 'viewStub'");
    view = finder.findRequiredView(source, R.id.commentInput, "field 'commentInput'");
    target.commentInput = finder.castView(view, R.id.commentInput, "field 'commentInput'");
    view = finder.findRequiredView(source, R.id.onTouchView, "field 'onTouchView'");
    // onTouchView and commentLayout are declared as plain View, so no cast is needed.
    target.onTouchView = view;
    view = finder.findRequiredView(source, R.id.praiseBtn, "field 'praiseBtn'");
    target.praiseBtn = finder.castView(view, R.id.praiseBtn, "field 'praiseBtn'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.commentBtn, "field 'commentBtn' and method 'onClick'");
    target.commentBtn = finder.castView(view, R.id.commentBtn, "field 'commentBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // Only clicks that the debouncing base class lets through reach the activity, which
        // collapses rapid repeated taps.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views, which the activity's null
    // checks rely on.
    target.refreshLayout = null;
    target.listView = null;
    target.viewStub = null;
    target.commentInput = null;
    target.onTouchView = null;
    target.praiseBtn = null;
    target.commentBtn = null;
    target.commentLayout = null;
  }
}
