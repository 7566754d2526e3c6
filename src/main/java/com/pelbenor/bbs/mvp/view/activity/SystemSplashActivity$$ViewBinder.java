/*
 * Binds the splashBg view to the activity's img field and clears that field in unbind, after the
 * base class's own binding and unbinding have run.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class SystemSplashActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.activity.SystemSplashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.splashBg, "field 'img'");
    target.img = finder.castView(view, R.id.splashBg, "field 'img'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.img = null;
  }
}
