/*
 * Binds the phone input, code input and verification button of the phone-binding layout to
 * UserBindPhoneActivity, and sends clicks on the bind button to onBind. The button with id getCode
 * is stored in the field verifyCode. unbind clears the three stored fields after the base class's
 * unbind; the bind button has no field, so it is not cleared.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class UserBindPhoneActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.activity.UserBindPhoneActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.inputPhone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.inputPhone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.codeInput, "field 'codeInput'");
    target.codeInput = finder.castView(view, R.id.codeInput, "field 'codeInput'");
    view = finder.findRequiredView(source, R.id.getCode, "field 'verifyCode'");
    target.verifyCode = finder.castView(view, R.id.getCode, "field 'verifyCode'");
    view = finder.findRequiredView(source, R.id.bind, "method 'onBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBind(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.inputPhone = null;
    target.codeInput = null;
    target.verifyCode = null;
  }
}
