/*
 * Binds the gallery activity's page label and pager after the base binder has bound its own views,
 * and clears both references on unbind. findRequiredView fails with an error naming the field if
 * the layout lacks either id, and castView converts each view to that field's type.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class PictureGalleryActivity$$ViewBinder<T extends com.pelbenor.bbs.mvp.view.activity.PictureGalleryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.galleryIndex, "field 'galleryIndex'");
    target.galleryIndex = finder.castView(view, R.id.galleryIndex, "field 'galleryIndex'");
    view = finder.findRequiredView(source, R.id.galleryPager, "field 'galleryPager'");
    target.galleryPager = finder.castView(view, R.id.galleryPager, "field 'galleryPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.galleryIndex = null;
    target.galleryPager = null;
  }
}
