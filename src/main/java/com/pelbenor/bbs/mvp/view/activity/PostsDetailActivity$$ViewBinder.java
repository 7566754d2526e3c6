/*
 * Binds the post-detail screen's views and click handlers onto a PostsDetailActivity, after the
 * base class has done its own binding. bind looks up each required view by id in the source and
 * casts it when the field has a narrower type. Clicks on five views all go to the single
 * target.onClick(View). unbind calls the base unbind first and then nulls the same nine fields
 * that bind set.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class PostsDetailActivity$$ViewBinder<T extends PostsDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields are bound before the fields declared
    // here. unbind keeps the same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view is not of the field's type. In both cases the description string names the field in the
    // error.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.commentListView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.commentListView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.commentInput, "field 'commentInput' and method 'onClick'");
    target.commentInput = finder.castView(view, R.id.commentInput, "field 'commentInput'");
    // commentInput is both a field and a click target, so the view just found is reused for the
    // listener. The debouncing listener drops a click that arrives right after another, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.onTouchView, "field 'onTouchView'");
    target.onTouchView = view;
    view = finder.findRequiredView(source, R.id.imgLayout, "field 'imgLayout'");
    target.imgLayout = view;
    view = finder.findRequiredView(source, R.id.moreBtn, "field 'moreBtn'");
    target.moreBtn = finder.castView(view, R.id.moreBtn, "field 'moreBtn'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
    view = finder.findRequiredView(source, R.id.imageHorizontal, "field 'imageHorizontal'");
    target.imageHorizontal = finder.castView(view, R.id.imageHorizontal, "field 'imageHorizontal'");
    view = finder.findRequiredView(source, R.id.badgeView, "field 'badgeView'");
    target.badgeView = finder.castView(view, R.id.badgeView, "field 'badgeView'");
    // These four ids are click targets only. No field holds them, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.commentBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.takePhoto, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.albumImg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commentLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are nulled; the click listeners stay on the views.
    target.refreshLayout = null;
    target.commentListView = null;
    target.commentInput = null;
    target.onTouchView = null;
    target.imgLayout = null;
    target.moreBtn = null;
    target.layout = null;
    target.imageHorizontal = null;
    target.badgeView = null;
  }
}
