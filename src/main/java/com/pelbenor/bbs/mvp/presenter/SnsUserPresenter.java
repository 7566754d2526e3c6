/*
 * Loads a single user's profile, their following and follower counts and whether they are
 * followed, and toggles the follow. The user id is fixed when the presenter is built, and each
 * call makes one separate request. Results go straight to the view. Only the profile request
 * reports failure; every other failure is silent.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.SnsUserControl;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

public class SnsUserPresenter implements SnsUserControl.ISnsUserPresenter{

    /**
     * The user every request in this presenter acts on, set once in the constructor.
     */
    private int mUserId;
    private final SnsUserControl.ISnsUserView mSnsUserView;
    private final IUserApi mUserApi;
    private final ISnsFocus mSnsFocusApi;

    public SnsUserPresenter(BaseView view, int userId) {
        mUserId = userId;
        mSnsUserView = (SnsUserControl.ISnsUserView) view;
        mUserApi = new UserApi();
        mSnsFocusApi = new SnsFocusApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void getSnsUser() {
        mUserApi.snsUserGetInfo(mUserId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                SnsUser snsUser = (SnsUser) t;
                mSnsUserView.showSnsUser(snsUser);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Only profile failures show a message. Count and follow failures leave the view
                // as it was.
                mSnsUserView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    @Override
    public void getFocusListCount() {
        mSnsFocusApi.getFocusListCount(mUserId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The response is cast and unboxed to int. The count is shown as the server
                // returned it.
                int count = (int) t;
                mSnsUserView.showFocusListCount(count);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public void getFansListCount() {
        mSnsFocusApi.getFansListCount(mUserId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                int count = (int) t;
                mSnsUserView.showFansListCount(count);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public void setFocus(boolean isFocus) {
        // The argument is the current follow state: false sends addFocus, true sends cancelFocus.
        // showIsFocus gets the opposite state only after the server succeeds.
        if (!isFocus) {  //添加关注
            mSnsFocusApi.addFocus(mUserId, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    mSnsUserView.showIsFocus(true);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                }
            });
        } else {// 取消关注
            mSnsFocusApi.cancelFocus(mUserId, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    mSnsUserView.showIsFocus(false);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                }
            });
        }
    }

    @Override
    public void getIsFocus() {
        // Asks the server for the follow state and passes the answer to the same showIsFocus that
        // setFocus uses.
        mSnsFocusApi.isFocus(mUserId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                boolean isFocus = (boolean) t;
                mSnsUserView.showIsFocus(isFocus);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
            }
        });
    }
}
