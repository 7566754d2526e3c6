/*
 * Connects the view holder's fields to the views in its row layout by id, and clears them again on
 * unbind. findRequiredView throws when an id is missing from the row, and castView converts each
 * view to its field's type. rootView is kept as a plain View, so it needs no cast.
 */
package com.pelbenor.bbs.mvp.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;

public class SnsUserPostsLoaderMoreAdapter$SnsUserPostsViewHolder$$ViewBinder<T extends SnsUserPostsLoaderMoreAdapter.SnsUserPostsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postsTime, "field 'postsTime'");
    target.postsTime = finder.castView(view, R.id.postsTime, "field 'postsTime'");
    view = finder.findRequiredView(source, R.id.postsTitle, "field 'postsTitle'");
    target.postsTitle = finder.castView(view, R.id.postsTitle, "field 'postsTitle'");
    view = finder.findRequiredView(source, R.id.postsCategory, "field 'postsCategory'");
    target.postsCategory = finder.castView(view, R.id.postsCategory, "field 'postsCategory'");
    view = finder.findRequiredView(source, R.id.postsCommentNum, "field 'postsCommentNum'");
    target.postsCommentNum = finder.castView(view, R.id.postsCommentNum, "field 'postsCommentNum'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
  }

  /**
   * Dropping the references lets the row views be released while the holder object is still
   * reachable.
   */
  @Override public void unbind(T target) {
    target.postsTime = null;
    target.postsTitle = null;
    target.postsCategory = null;
    target.postsCommentNum = null;
    target.rootView = null;
  }
}
