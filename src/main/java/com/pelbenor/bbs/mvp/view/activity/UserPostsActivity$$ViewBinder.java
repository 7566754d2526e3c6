/*
 * Binds the views of a UserPostsActivity to its fields after the parent binder has done its own
 * work, and clears them again on unbind. Every lookup is required, so a layout that lacks any of
 * these ids fails inside bind. The send_posts_iv view gets a debouncing click listener that calls
 * the activity's onClick.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class UserPostsActivity$$ViewBinder<T extends UserPostsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    // viewEmpty is a plain View field, so it is assigned directly with no castView step.
    target.viewEmpty = view;
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.btnGoPost, "field 'btnGoPost'");
    target.btnGoPost = finder.castView(view, R.id.btnGoPost, "field 'btnGoPost'");
    // send_posts_iv has only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.send_posts_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refreshLayout = null;
    target.listView = null;
    target.viewEmpty = null;
    target.hint = null;
    target.btnGoPost = null;
  }
}
