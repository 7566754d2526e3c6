package com.pelbenor.bbs.mvp.base;

import butterknife.ButterKnife;

/**
 * Root of the fragment binder chain, and the whole binder of fragments without their own.
 * BaseFragment has no bound views: its title bar is optional and looked up with findViewById, and
 * one fragment has no layout at all, so no id may be required here.
 */
public class BaseFragment$$ViewBinder<T extends com.pelbenor.bbs.mvp.base.BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Nothing to bind; subclass binders add their own views after calling super.
  }

  @Override public void unbind(T target) {
    // Nothing was bound.
  }
}
