/*
 * Wires the user info screen's views. It binds six display fields and routes clicks on six row
 * layouts to the target's onClick, after the base binder has bound its own views. Each lookup goes
 * through findRequiredView, which fails with a message naming the field or method if the layout
 * lacks the id. Unbind clears only the six field references; the click listeners stay on the
 * views.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class UserInfoActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.activity.UserInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's bound views are in place before this class adds its own
    // bindings.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.nicknameTv, "field 'nicknameTv'");
    target.nicknameTv = finder.castView(view, R.id.nicknameTv, "field 'nicknameTv'");
    view = finder.findRequiredView(source, R.id.sexTv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sexTv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.birthdayTv, "field 'birthdayTv'");
    target.birthdayTv = finder.castView(view, R.id.birthdayTv, "field 'birthdayTv'");
    view = finder.findRequiredView(source, R.id.emotionTv, "field 'emotionTv'");
    target.emotionTv = finder.castView(view, R.id.emotionTv, "field 'emotionTv'");
    view = finder.findRequiredView(source, R.id.signatureTv, "field 'signatureTv'");
    target.signatureTv = finder.castView(view, R.id.signatureTv, "field 'signatureTv'");
    view = finder.findRequiredView(source, R.id.headLayout, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives while a previous click from any such
    // listener is still being handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every row passes its own view, so onClick tells the rows apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nicknameLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sexLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.birthdayLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emotionLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signatureLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the views be released after unbinding. Any later use of these fields
    // in the target would throw NullPointerException.
    target.headImg = null;
    target.nicknameTv = null;
    target.sexTv = null;
    target.birthdayTv = null;
    target.emotionTv = null;
    target.signatureTv = null;
  }
}
