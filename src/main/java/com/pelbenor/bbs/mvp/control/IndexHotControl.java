/*
 * Contract for the hot posts list. getHotPostsList and refresh deliver SnsPost pages to
 * showHotPostsList, and noMoreData signals the end.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;

import java.util.List;

public class IndexHotControl {

    public interface IIndexHotView extends BaseView {
        void showHotPostsList(List<SnsPost> list);

        void noMoreData();
    }


    public interface IIndexHotPresenter extends BasePresenter {
        void getHotPostsList();

        void onDestoryEventyBus();

        void refresh();
    }

}
