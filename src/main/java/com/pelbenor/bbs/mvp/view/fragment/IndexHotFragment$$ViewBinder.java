/*
 * ButterKnife binder for the hot-posts tab. bind calls the base binder first, then finds the
 * refresh layout and the load-more list view in the source, casts them and stores them on the
 * fragment. unbind runs the base unbind and then clears both fields.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

public class IndexHotFragment$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.fragment.IndexHotFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refreshLayout = null;
    target.listView = null;
  }
}
