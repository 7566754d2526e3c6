/*
 * Binds UserUpdateSignatureActivity's signature input and wires two debounced clicks. save calls
 * onComint with no argument, and rootView forwards the clicked view to onClick. unbind runs the
 * base unbind and then clears inputSignature, so the activity holds no reference to it afterwards.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class UserUpdateSignatureActivity$$ViewBinder<T extends UserUpdateSignatureActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.inputSignature, "field 'inputSignature'");
    target.inputSignature = (EditText) finder.castView(view, R.id.inputSignature, "field 'inputSignature'");
    // onComint takes no view, so this listener ignores its argument p0.
    view = finder.findRequiredView(source, R.id.save, "method 'onComint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onComint();
      }
    });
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

    // The click listeners set in bind are left on their views; only the field is cleared.
    target.inputSignature = null;
  }
}
