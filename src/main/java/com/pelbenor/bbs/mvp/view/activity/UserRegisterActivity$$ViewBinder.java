/*
 * Binds the register screen's views to UserRegisterActivity. bind first lets the base binder
 * attach its views, then looks up each required view by id, casts it into the matching field, and
 * attaches debounced click listeners. Every one of those listeners forwards to the single
 * target.onClick. unbind clears the four view fields after the base unbind, so the activity keeps
 * no view references once detached.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;
import com.pelbenor.bbs.weight.BarViewForEditText;
import com.pelbenor.bbs.weight.GetVerificationButton;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The layout id phoneInput fills the field accountInput. The quoted text names the field, so a
    // missing or wrongly typed view fails with that name.
    view = finder.findRequiredView(source, R.id.phoneInput, "field 'accountInput'");
    target.accountInput = (BarViewForEditText) finder.castView(view, R.id.phoneInput, "field 'accountInput'");
    view = finder.findRequiredView(source, R.id.codeInput, "field 'codeInput'");
    target.codeInput = (BarViewForEditText) finder.castView(view, R.id.codeInput, "field 'codeInput'");
    view = finder.findRequiredView(source, R.id.passwordInput, "field 'passwordInput'");
    target.passwordInput = (BarViewForEditText) finder.castView(view, R.id.passwordInput, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.getCode, "field 'verifyCode'");
    target.verifyCode = (GetVerificationButton) finder.castView(view, R.id.getCode, "field 'verifyCode'");
    view = finder.findRequiredView(source, R.id.userAgreement, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap opens the agreement page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commint, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // Taps on the root view also go to onClick, where they only hide the soft keyboard.
    view = finder.findRequiredView(source, R.id.rootView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the bound fields are cleared; the listeners set in bind stay on their views.
    target.accountInput = null;
    target.codeInput = null;
    target.passwordInput = null;
    target.verifyCode = null;
  }
}
