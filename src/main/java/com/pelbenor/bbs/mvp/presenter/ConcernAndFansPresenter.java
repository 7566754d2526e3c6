/*
 * Drives a followers/following screen for one user: getList and getListCount use the fans calls
 * when type is 0 and the focus calls for any other type, and setFocus follows or unfollows a user
 * shown in one of those lists. Results go straight to the view; a failed list load shows the
 * server message, while failed count or follow calls give the view no call at all.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.ConcernAndFansControl;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.bean.SnsFocus;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class ConcernAndFansPresenter implements ConcernAndFansControl.IConcernAndFansPresenter {

    private ISnsFocus iSnsFocus;
    private ConcernAndFansControl.IConcernAndFansView concernAndFansView;

    public ConcernAndFansPresenter(BaseView baseView) {
        // The view must implement IConcernAndFansView, or this cast throws ClassCastException.
        concernAndFansView = (ConcernAndFansControl.IConcernAndFansView) baseView;
        iSnsFocus = new SnsFocusApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void getList(final int type, int userId) {
        if (type == 0) {//粉丝
            iSnsFocus.getFansList(userId, "createtime", new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    List<SnsFocus> focusList = (List<SnsFocus>) t;
                    concernAndFansView.showList(focusList);

                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    concernAndFansView.showMsg(resultCodeMode.getMsg());
                }
            });
        } else {//关注
            iSnsFocus.getFocusList(userId, "createtime", new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    List<SnsFocus> focusList = (List<SnsFocus>) t;
                    concernAndFansView.showList(focusList);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    concernAndFansView.showMsg(resultCodeMode.getMsg());
                }
            });
        }

    }

    @Override
    public void getListCount(final int type, int userId) {
        if (type == 0) {
            iSnsFocus.getFansListCount(userId, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    // The callback value is unboxed from Integer to int before it reaches the
                    // view.
                    int count = (Integer) t;
                    concernAndFansView.showListCount(type, count);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                }
            });
        } else {
            iSnsFocus.getFocusListCount(userId, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    int count = (Integer) t;
                    concernAndFansView.showListCount(type, count);

                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {

                }
            });
        }
    }

    @Override
    public void setFocus(final int type, final SnsFocus snsFocus) {
        if (type == 0) {//关注取消关注
            if (!snsFocus.isBothState()) {
                iSnsFocus.addFocus(snsFocus.getFromUserId(), new HttpCallback() {
                    @Override
                    public <T> void success(T t) {
                        // The view learns the new follow state only after the server call
                        // succeeds.
                        concernAndFansView.showIsFocus(type, true);

                    }

                    @Override
                    public void failure(ResultCodeMode resultCodeMode) {

                    }
                });
            } else {
                iSnsFocus.cancelFocus(snsFocus.getFromUserId(), new HttpCallback() {
                    @Override
                    public <T> void success(T t) {
                        concernAndFansView.showIsFocus(type, false);
                    }

                    @Override
                    public void failure(ResultCodeMode resultCodeMode) {

                    }
                });
            }

        } else {//取消关注
            iSnsFocus.cancelFocus(snsFocus.getToUserId(), new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    concernAndFansView.showIsFocus(type, false);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {

                }
            });
        }
    }
}
