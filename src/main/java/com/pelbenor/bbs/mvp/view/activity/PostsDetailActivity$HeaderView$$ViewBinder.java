/*
 * Binds the twelve views of the post header layout onto a PostsDetailActivity.HeaderView and nulls
 * them again on unbind. Unlike the activity's binder, it has no base class to call and sets no
 * listeners. The header's click listeners are set by the activity in code.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;

public class PostsDetailActivity$HeaderView$$ViewBinder<T extends PostsDetailActivity.HeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated header view passed in by HeaderView's constructor. Each lookup throws
   * if the id is absent from it or the view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userImg, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.userImg, "field 'userImg'");
    view = finder.findRequiredView(source, R.id.userSex, "field 'userSex'");
    target.userSex = finder.castView(view, R.id.userSex, "field 'userSex'");
    view = finder.findRequiredView(source, R.id.userNick, "field 'userNick'");
    target.userNick = finder.castView(view, R.id.userNick, "field 'userNick'");
    view = finder.findRequiredView(source, R.id.postsTime, "field 'postsTime'");
    target.postsTime = finder.castView(view, R.id.postsTime, "field 'postsTime'");
    view = finder.findRequiredView(source, R.id.postsReadNum, "field 'postsReadNum'");
    target.postsReadNum = finder.castView(view, R.id.postsReadNum, "field 'postsReadNum'");
    view = finder.findRequiredView(source, R.id.postsCommentNum, "field 'postsCommentNum'");
    target.postsCommentNum = finder.castView(view, R.id.postsCommentNum, "field 'postsCommentNum'");
    view = finder.findRequiredView(source, R.id.postsTitle, "field 'postsTitle'");
    target.postsTitle = finder.castView(view, R.id.postsTitle, "field 'postsTitle'");
    view = finder.findRequiredView(source, R.id.postsContent, "field 'postsContent'");
    target.postsContent = finder.castView(view, R.id.postsContent, "field 'postsContent'");
    // The field imgsLayout takes the view whose id is postsImg. The description string uses the
    // field name, so a lookup failure names imgsLayout.
    view = finder.findRequiredView(source, R.id.postsImg, "field 'imgsLayout'");
    target.imgsLayout = finder.castView(view, R.id.postsImg, "field 'imgsLayout'");
    view = finder.findRequiredView(source, R.id.noCommentInfo, "field 'noCommentInfo'");
    target.noCommentInfo = finder.castView(view, R.id.noCommentInfo, "field 'noCommentInfo'");
    view = finder.findRequiredView(source, R.id.praiseBtn, "field 'praiseBtn'");
    target.praiseBtn = finder.castView(view, R.id.praiseBtn, "field 'praiseBtn'");
    view = finder.findRequiredView(source, R.id.rbConcern, "field 'rbConcern'");
    target.rbConcern = finder.castView(view, R.id.rbConcern, "field 'rbConcern'");
  }

  @Override public void unbind(T target) {
    // Clears the same twelve fields that bind set, in the same order.
    target.userImg = null;
    target.userSex = null;
    target.userNick = null;
    target.postsTime = null;
    target.postsReadNum = null;
    target.postsCommentNum = null;
    target.postsTitle = null;
    target.postsContent = null;
    target.imgsLayout = null;
    target.noCommentInfo = null;
    target.praiseBtn = null;
    target.rbConcern = null;
  }
}
