package com.pelbenor.bbs.mvp.base;

import butterknife.ButterKnife;

/**
 * Root of the activity binder chain. BaseActivity has no bound views: its title bar is optional
 * and looked up with findViewById, so no id here may be required in every layout.
 */
public class BaseActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.base.BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Nothing to bind; subclass binders add their own views after calling super.
  }

  @Override public void unbind(T target) {
    // Nothing was bound.
  }
}
