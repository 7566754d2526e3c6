/*
 * Connects the settings layout to SystemSettingActivity. bind looks up six required views by id in
 * the source, stores three of them in the activity's fields and sends clicks on all six to
 * onClickBar through debouncing listeners. unbind first runs the base class's unbind, then clears
 * the three stored fields so the activity stops holding those views. The description strings name
 * the field or method in the error ButterKnife raises when a view is missing or has the wrong
 * type.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class SystemSettingActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.activity.SystemSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the fields BaseActivity declares are bound before this
    // screen's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.versionBar, "field 'versionBar' and method 'onClickBar'");
    target.versionBar = finder.castView(view, R.id.versionBar, "field 'versionBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cleanAche, "field 'cleanAche' and method 'onClickBar'");
    target.cleanAche = finder.castView(view, R.id.cleanAche, "field 'cleanAche'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exitLogin, "field 'exitLogin' and method 'onClickBar'");
    // No castView here because the exitLogin field is declared as a plain View.
    target.exitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBar(p0);
      }
    });
    // The last three bars only get a click listener; the activity keeps no field for them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.aboutMyBar, "method 'onClickBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agreementBar, "method 'onClickBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.helpBar, "method 'onClickBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBar(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.versionBar = null;
    target.cleanAche = null;
    target.exitLogin = null;
  }
}
