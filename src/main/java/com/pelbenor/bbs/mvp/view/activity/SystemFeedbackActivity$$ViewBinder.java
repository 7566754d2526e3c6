/*
 * Binds the feedback text box and the image strip into SystemFeedbackActivity. It also gives the
 * done, upload and root views debounced click listeners that forward to target.onClick, and unbind
 * clears the two fields.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class SystemFeedbackActivity$$ViewBinder<T extends SystemFeedbackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local variable is reused for each lookup in turn.
    View view;
    view = finder.findRequiredView(source, R.id.feedbackInput, "field 'feedbackInput'");
    target.feedbackInput = finder.castView(view, R.id.feedbackInput, "field 'feedbackInput'");
    view = finder.findRequiredView(source, R.id.imageHorizontal, "field 'imageHorizontal'");
    target.imageHorizontal = finder.castView(view, R.id.imageHorizontal, "field 'imageHorizontal'");
    view = finder.findRequiredView(source, R.id.done, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.feedbackUpload, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The root view gets a listener too, so a tap on the background reaches onClick, which hides
    // the keyboard.
    view = finder.findRequiredView(source, R.id.rootView, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the three click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.feedbackInput = null;
    target.imageHorizontal = null;
  }
}
