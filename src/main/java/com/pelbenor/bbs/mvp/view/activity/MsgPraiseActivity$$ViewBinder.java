/*
 * Binds the praise screen's refresh layout, list and empty-state stub into the activity after the
 * base class binds its own views, and nulls them again on unbind. Each lookup is a required one,
 * so the layout must contain all three ids or binding fails.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class MsgPraiseActivity$$ViewBinder<T extends MsgPraiseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent binding runs first so the base activity's views are ready before these fields are
    // set.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.viewStub, "field 'viewStub'");
    target.viewStub = finder.castView(view, R.id.viewStub, "field 'viewStub'");
  }

  @Override public void unbind(T target) {
    // The parent's unbind runs first, then these three fields are nulled.
    super.unbind(target);
    target.refreshLayout = null;
    target.listView = null;
    target.viewStub = null;
  }
}
