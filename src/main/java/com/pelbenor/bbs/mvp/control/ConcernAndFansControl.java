package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsFocus;

import java.util.List;

public class ConcernAndFansControl {

    public interface IConcernAndFansView extends BaseView {
        void showList(List<SnsFocus> list);

        /**
         * type is the same value passed to getListCount and getList, so one view can tell the
         * counts apart.
         */
        void showListCount(int type, int count);

        /**
         * position is the one given to setFocus, so the view updates that row.
         */
        void showIsFocus(int position, boolean isFocus);

    }


    public interface IConcernAndFansPresenter extends BasePresenter {

        void getList(int type, int page);

        void getListCount(int type, int userId);

        void setFocus(int position, SnsFocus snsFocus);
    }

}
