/*
 * Presenter for a single category screen: start(Intent) takes the category passed by the launching
 * screen and hands it to the view, and toPublishPosts later reads that same stored category to
 * open PublishActivity. The view given to the constructor must implement ICategoryDetailView, or
 * the cast there throws ClassCastException.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.CategoryDetailControl;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.view.activity.PublishActivity;

public class CategoryDetailPresenter implements CategoryDetailControl.ICategoryDetailPresenter {

    private CategoryDetailControl.ICategoryDetailView categoryDetailView;
    private SnsCategory snsCategory;

    public CategoryDetailPresenter(BaseView view){
        categoryDetailView = (CategoryDetailControl.ICategoryDetailView) view;
    }

    @Override
    public void start() {

    }

    @Override
    public void start(Intent intent) {
        // Kept in a field because toPublishPosts needs it later; a missing "BEAN" extra leaves it
        // null.
        snsCategory = (SnsCategory) intent.getSerializableExtra("BEAN");
        categoryDetailView.initData(snsCategory);
    }

    @Override
    public void toPublishPosts(Context context) {
        // The category id goes to PublishActivity as "catId"; without a category, -1 lets the user
        // pick one there.
        context.startActivity(new Intent(context, PublishActivity.class).putExtra("catId",snsCategory != null ? snsCategory.getId() : -1));
    }
}
