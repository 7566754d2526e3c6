/*
 * Contract for the splash screen. The presenter fetches version, config and category data, and
 * checkShowWelcome ends in onCheckShowFinish with whether to show it.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;

public class SystemSplahControl {

    public interface ISystemSplahView extends BaseView {
        void onCheckShowFinish(boolean isShow);
    }


    public interface ISystemSplahPresenter extends BasePresenter {
        void getVersionInfo();

        void getSnsConfig();

        void getSnsCategorys();

        void checkShowWelcome();
    }
}
