/*
 * ButterKnife view binder for IndexClassifyFragment. bind lets the parent binder run first, then
 * finds three views by id and casts them into the fragment's fields. unbind clears those fields
 * again.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder;
import com.pelbenor.bbs.weight.ListViewForScrollView;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

public class IndexClassifyFragment$$ViewBinder<T extends IndexClassifyFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.classifyListView, "field 'classifyListView'");
    target.classifyListView = finder.castView(view, R.id.classifyListView, "field 'classifyListView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Nulling the fields lets the fragment stop holding views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.classifyListView = null;
    target.refreshLayout = null;
    target.scrollView = null;
  }
}
