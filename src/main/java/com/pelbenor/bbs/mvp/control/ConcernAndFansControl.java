/*
 * Contract for screens that list focus relations of a user. Each presenter call takes an int type
 * alongside a userId or a SnsFocus. The view's callbacks carry that type back, so one view can
 * serve more than one list.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsFocus;

import java.util.List;

public class ConcernAndFansControl {

    public interface IConcernAndFansView extends BaseView {
        void showList(List<SnsFocus> list);

        /**
         * The count arrives with its type, so counts for different lists can be told apart.
         */
        void showListCount(int type, int count);

        /**
         * type is the one given to setFocus, so the view knows which list changed.
         */
        void showIsFocus(int type, boolean isFocus);

    }


    public interface IConcernAndFansPresenter extends BasePresenter {

        void getList(int type, int userId);

        void getListCount(int type, int userId);

        void setFocus(int type, SnsFocus snsFocus);
    }

}
