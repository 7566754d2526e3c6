/*
 * Contract for the praise message list. getList and refresh deliver SnsPraise items to
 * showPraiseList, and noMoreData marks the end.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPraise;

import java.util.List;

public class MsgPraiseControl {

    public interface IMsgPraiseView extends BaseView {
        void showPraiseList(List<SnsPraise> list);

        void noMoreData();
    }


    public interface IMsgPraisePresenter extends BasePresenter {
        void getList();

        void refresh();
    }

}
