/*
 * Contract for the index concern feed. getPostList and refresh feed showList, with noMoreData and
 * showEmptyData as separate outcomes, while getRecommendUser fills showRecommendUser and addFocus
 * acts on a chosen user.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;

import java.util.List;

public class IndexConcernControl {

    public interface IIndexConcernView extends BaseView {
        void showList(List<SnsPost> list);

        void noMoreData();

        void showEmptyData();

        void showRecommendUser(List<SnsUser> list);
    }


    public interface IIndexConcernPresenter extends BasePresenter {
        void refresh();

        void getPostList();

        void getRecommendUser();

        /**
         * Takes only a user id, and no view callback here reports the result.
         */
        void addFocus(int userId);

        void onDestoryEventyBus();

    }

}
