/*
 * Backs the user-centre screen: it reports the locally stored user to the view, and on resume, if
 * logged in, refreshes the profile from the server and checks the login against it. getUserInfo
 * compares the server's head-image URL with the one stored locally, posts an EventBus event when
 * the screen should redraw the avatar, then saves the new URL and user. The post, fan and focus
 * counts are each fetched for a given user id and passed straight to the view. Request failures
 * are ignored except in checkLogin, which can end the local session.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.UserCenterControl;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import org.greenrobot.eventbus.EventBus;

public class UserCenterPresenter implements UserCenterControl.IUserCenterPresenter {

    private UserCenterControl.IUserCenterView userCenterView;
    private IUserApi userApi;

    private ISnsFocus iSnsFocus;

    private IPostsApi postsApi;

    private User user;

    /**
     * The view is cast to IUserCenterView, so any other BaseView throws ClassCastException.
     */
    public UserCenterPresenter(BaseView baseView) {
        userCenterView= (UserCenterControl.IUserCenterView) baseView;
        userApi=new UserApi();
        postsApi=new PostsApi();
        iSnsFocus = new SnsFocusApi();
    }

    @Override
    public void start() {
        // The user comes from local preferences, not the server; it may be null when nobody has
        // logged in, and the view decides what to show.
        user=getUser();
        userCenterView.isLogin(user);
    }

    @Override
    public User getUser() {
        return UserSynchUtil.getUserForPre();
    }

    @Override
    public void onResume() {
        // Both requests start at once and neither waits for the other, so a failed login check can
        // clear the session while getUserInfo is still saving the user.
        if (UserSynchUtil.isLogin()){
            getUserInfo();
            checkLogin();
        }
    }

    private void getUserInfo(){
        userApi.userGetInfo(new HttpCallback() {
            @Override
            public <T> void success(T t) {
                User mUser = (User) t;

                // 刚保存到SharedPre中的头像
                String localHead = PreferencesUtils.getInstance()
                        .getString(MyApp.getAppContext(), "headImg");

                // 如果用户头像的URL不为null 并且 本地头像URL不为null并且与本地头像URL不相同
                if (mUser.getHeadImg() != null && localHead != null
                        && !localHead.equals(mUser.getHeadImg())) {
                    //为了更换头像时刷新用户头像
                    EventBus.getDefault().post(
                            new Empty.UpdateMyHead(mUser.getHeadImg()));
                }
                // 如果本地头像URL为null，但是用户头像的URL不为null
                else if (localHead == null && mUser.getHeadImg() != null)
                    EventBus.getDefault().post(
                            new Empty.UpdateMyHead(mUser.getHeadImg()));
                else if (mUser.getHeadImg() == null){
                    EventBus.getDefault().post(
                            new Empty.UpdateMyHead(""));
                }
                // 更新SharedPre头像URL地址
                UserSynchUtil.updateInfo("headImg", mUser.getHeadImg(),6);

                UserSynchUtil.saveUserToPre(mUser);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public void getUserPostsCount(int userId) {
        postsApi.postsGetNum(userId, null, null, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The result is unboxed to int; a null or non-Integer response throws inside the
                // callback.
                int count = (int) t;
                userCenterView.showPostsCount(count);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public void getFansListCount(int userId) {

        // Like the post count, failures leave the view unchanged, with no message.
        iSnsFocus.getFansListCount(userId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                int count = (int) t;
                userCenterView.showFansListCount(count);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });

    }

    @Override
    public void getFocusListCount(int userId) {

        iSnsFocus.getFocusListCount(userId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                int count = (int) t;
                userCenterView.showFocusListCount(count);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });

    }

    private void checkLogin(){
        userApi.userCheckedLogin(new HttpCallback() {
            @Override
            public <T> void success(T t) {

            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Any failure code except -2 logs the user out locally; -2 leaves the session as
                // it is.
                if (resultCodeMode.getCode() != -2)
                    UserSynchUtil.exitLogin();
            }
        });
    }
}
