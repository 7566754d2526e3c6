/*
 * Contract between a category's post list view and its presenter. The presenter is started with a
 * Bundle and fetches posts through getPostsList or refresh. It answers with showPostsList, or with
 * noMoreData once nothing further comes.
 */
package com.pelbenor.bbs.mvp.control;

import android.os.Bundle;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;

import java.util.List;

public class CategoryPostsListControl {

    public interface ICategoryPostsListView extends BaseView {
        void showPostsList(List<SnsPost> list);

        void noMoreData();
    }

    public interface ICategoryPostsListPresenter extends BasePresenter {
        /**
         * Overloads the no-argument start() inherited from BasePresenter.
         */
        void start(Bundle bundle);

        void getPostsList();

        void onDestoryEventyBus();

        void refresh();
    }
}
