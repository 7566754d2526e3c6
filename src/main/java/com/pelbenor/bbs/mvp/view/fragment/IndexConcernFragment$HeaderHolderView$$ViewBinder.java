/*
 * ButterKnife binder for the concern page's header holder. bind finds the name text view and the
 * horizontal user scroller in the given source view, casts each one to its field type and stores
 * it on the holder. unbind sets both fields back to null so the holder no longer refers to those
 * views.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.weight.UserHorizontalScrollView;

public class IndexConcernFragment$HeaderHolderView$$ViewBinder<T extends IndexConcernFragment.HeaderHolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.user_horizontal_scrollview, "field 'user_horizontal_scrollview'");
    target.user_horizontal_scrollview = finder.castView(view, R.id.user_horizontal_scrollview, "field 'user_horizontal_scrollview'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.user_horizontal_scrollview = null;
  }
}
