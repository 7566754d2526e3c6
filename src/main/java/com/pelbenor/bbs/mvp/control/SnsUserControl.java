/*
 * Contract for another user's profile screen. Each get method on the presenter has a matching show
 * callback on the view, and setFocus changes the focus state.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;

public class SnsUserControl {
    public interface ISnsUserView extends BaseView {
        void showSnsUser(SnsUser user);

        void showFocusListCount(int num);

        void showFansListCount(int num);

        void showIsFocus(boolean isFocus);
    }

    public interface ISnsUserPresenter extends BasePresenter {
        void getSnsUser();

        void getFocusListCount();

        void getFansListCount();

        void getIsFocus();

        void setFocus(boolean isFocus);
    }
}
