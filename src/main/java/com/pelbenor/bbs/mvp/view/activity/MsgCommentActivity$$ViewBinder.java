/*
 * Binds MsgCommentActivity's views by id after the base binder has bound its own, casting each
 * view to the type of its field. The comment button is both stored and wired to the activity's
 * onClick through a debouncing listener. unbind clears the same eight fields after the base
 * unbind.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

public class MsgCommentActivity$$ViewBinder<T extends MsgCommentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are bound before these; unbind keeps the
    // same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so every view
    // here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (DropDownRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (LoadMoreLayoutForListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.viewStub, "field 'viewStub'");
    target.viewStub = (ViewStub) finder.castView(view, R.id.viewStub, "field 'viewStub'");
    view = finder.findRequiredView(source, R.id.commentInput, "field 'commentInput'");
    target.commentInput = (EditText) finder.castView(view, R.id.commentInput, "field 'commentInput'");
    view = finder.findRequiredView(source, R.id.onTouchView, "field 'onTouchView'");
    // onTouchView and commentLayout are declared as plain View, so no cast is needed.
    target.onTouchView = view;
    view = finder.findRequiredView(source, R.id.praiseBtn, "field 'praiseBtn'");
    target.praiseBtn = (ImageButton) finder.castView(view, R.id.praiseBtn, "field 'praiseBtn'");
    // The description names both the field and the method because this one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.commentBtn, "field 'commentBtn' and method 'onClick'");
    target.commentBtn = (Button) finder.castView(view, R.id.commentBtn, "field 'commentBtn'");
    // The listener goes on the same view that was just cast; ButterKnife's debouncing drops rapid
    // repeat clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling these lets the activity's null checks, such as the one on refreshLayout, skip
    // presenter callbacks that arrive after unbinding.
    target.refreshLayout = null;
    target.listView = null;
    target.viewStub = null;
    target.commentInput = null;
    target.onTouchView = null;
    target.praiseBtn = null;
    target.commentBtn = null;
    target.commentLayout = null;
  }
}
