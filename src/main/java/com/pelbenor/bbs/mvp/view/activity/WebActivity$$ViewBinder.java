/*
 * Binds WebActivity's progress bar, its pull-to-refresh layout and the ScrollView that hosts the
 * page to their fields after the base binder runs. No click listeners are attached here. unbind
 * clears all three fields after the base unbind, so any code that can run later, such as
 * WebActivity's web callbacks, has to null-check them.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;
import com.pelbenor.bbs.weight.WebViewProgress;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

public class WebActivity$$ViewBinder<T extends WebActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webViewProgress, "field 'webProgress'");
    target.webProgress = (WebViewProgress) finder.castView(view, R.id.webViewProgress, "field 'webProgress'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (DropDownRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.webParentView, "field 'webParentView'");
    target.webParentView = (ScrollView) finder.castView(view, R.id.webParentView, "field 'webParentView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.webProgress = null;
    target.refreshLayout = null;
    target.webParentView = null;
  }
}
