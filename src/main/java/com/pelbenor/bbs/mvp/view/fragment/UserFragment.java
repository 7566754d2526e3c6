/*
 * Shows the personal-center screen: either a logged-in layout with avatar, nickname, id, gender
 * and post, fans and follow counts, or a logged-out layout with login and register entries.
 * initView creates a UserCenterPresenter on this view, starts it and registers with EventBus. The
 * presenter calls back through the IUserCenterView methods, which fill the widgets and cache the
 * counts. Subscribers for User, UpdateStatusEvent, Empty.PublishSuccess and Empty.UpdateFocusCount
 * events refresh parts of the screen on the main thread. One onClick opens other activities with
 * the cached user and counts, or shows a toast.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.eventbus.UpdateStatusEvent;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.UserCenterControl;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.presenter.UserCenterPresenter;
import com.pelbenor.bbs.mvp.view.activity.ConcernAndFansActivity;
import com.pelbenor.bbs.mvp.view.activity.SystemSettingActivity;
import com.pelbenor.bbs.mvp.view.activity.UserContactActivity;
import com.pelbenor.bbs.mvp.view.activity.UserInfoActivity;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.mvp.view.activity.UserPostsActivity;
import com.pelbenor.bbs.mvp.view.activity.UserRegisterActivity;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements UserCenterControl.IUserCenterView{
    /**
     * Stored in onAttach and used for every Intent, color lookup and image load below.
     */
    private Context context;
    private UserCenterControl.IUserCenterPresenter presenter;
    /**
     * The last counts the presenter reported. They stay 0 until the matching show...Count call and
     * are passed as extras when the post, fans or follow screens open.
     */
    private int postsCount;
    private int mFocusListCount;
    private int mFansListCount;
    @Bind(R.id.loginLayout)
    LinearLayout loginLayout;
    @Bind(R.id.noLoginLayout)
    RelativeLayout noLoginLayout;
    @Bind(R.id.userImg)
    ImageView userImg;
    @Bind(R.id.userGenderIv)
    ImageView userGenderIv;
    @Bind(R.id.userAccountTv)
    TextView userAccountTv;
    @Bind(R.id.userIdTv)
    TextView userIdTv;

    @Bind(R.id.lly_post)
    LinearLayout lly_post;
    @Bind(R.id.tv_post)
    TextView tv_post;//帖子

    @Bind(R.id.lly_fans)
    LinearLayout lly_fans;

    @Bind(R.id.tv_fans)
    TextView tv_fans;//粉丝

    @Bind(R.id.lly_follow)
    LinearLayout lly_follow;

    @Bind(R.id.tv_follow)
    TextView tv_follow;//关注
    @Bind(R.id.lly_gold)
    LinearLayout lly_gold;

    @Bind(R.id.tv_gold)
    TextView tv_gold;//金币
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbarLayout)
    View toolbarLayout;
    @Bind(R.id.toolbarLine)
    View toolbarLine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * presenter is null until initView has run, so the guard keeps onResume from calling into it
     * before then.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null){
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initView so that no further event reaches this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.personCenter);
    }

    @Override
    protected void initView(View views) {
        toolbar.setBackgroundColor(ContextCompat.getColor(context,R.color.transColor));
        // EventBus throws if the same subscriber registers twice, so initView must not run again
        // on this instance before onDestroy.
        EventBus.getDefault().register(this);
        presenter = new UserCenterPresenter(this);
        presenter.start();
    }

    @Override
    protected void onFirstLoadData() {
    }

    @Override
    public void showDialog(String msg) {
        showWaitDialogs(msg,true);
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    /**
     * Shares showUserInfo with loginSuccess, so a user reported by the presenter and one posted on
     * the bus render the same way. Passing null shows the logged-out layout.
     */
    @Override
    public void isLogin(User user) {
        showUserInfo(user);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMsg(msg);
    }

    @Override
    public void showPostsCount(int count) {
        postsCount = count;
        tv_post.setText(String.valueOf(count));
    }

    @Override
    public void showFocusListCount(int count) {
        mFocusListCount = count;
        tv_follow.setText(String.valueOf(count));
    }

    @Override
    public void showFansListCount(int count) {
        mFansListCount = count;
        tv_fans.setText(String.valueOf(count));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(User user){
        showUserInfo(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(UpdateStatusEvent status){
        // Only the three codes below are handled; any other code leaves the screen unchanged. The
        // nickname case rereads the stored value through UserSynchUtil instead of using the event
        // value. The gender case casts the value to boolean, and the avatar case uses its string
        // form as the image source.
        switch (status.getStatus()){
            case 1://昵称
                userAccountTv.setText(UserSynchUtil.getUserInfoForKeyStr("nickName"));
                break;
            case 18://性别
                boolean sex = (boolean) status.getValue();
                userGenderIv.setImageResource(sex ? R.mipmap.boy : R.mipmap.girl);
                break;
            case 6://头像
                ImageUtil.loadHeadImg(context,userImg,status.getValue().toString(),CommonUtil.dip2px(getContext(),63),CommonUtil.dip2px(getContext(),63));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishSuccess(Empty.PublishSuccess success){
        presenter.getUserPostsCount(presenter.getUser().getId());
    }

    private void showUserInfo(User user) {
        // A user counts as logged in only when it is non-null and its id is non-zero. For example,
        // a User with id 0 gets the same logged-out layout as null.
        if(user != null && user.getId() != 0) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            toolbarLine.setVisibility(View.VISIBLE);
            // The avatar is requested at the same size as in updateSuccess: 63 passed through
            // CommonUtil.dip2px for both width and height.
            ImageUtil.loadHeadImg(context,userImg,user.getHeadImg(),CommonUtil.dip2px(getContext(),63),CommonUtil.dip2px(getContext(),63));
            userAccountTv.setText(user.getNickName());
            userIdTv.setText(String.format(getString(R.string.personId), user.getId()));
            userGenderIv.setImageResource(user.isSex() ? R.mipmap.boy : R.mipmap.girl);
            // Each call issues three presenter requests for this id, so every login event or
            // isLogin report refreshes all three counts.
            presenter.getUserPostsCount(user.getId());
            presenter.getFansListCount(user.getId());
            presenter.getFocusListCount(user.getId());
        } else{
            loginLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            toolbarLine.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFocusCount(Empty.UpdateFocusCount updateFocusCount){
        // A user id of 0 or below skips the refresh, so this event does nothing while logged out.
        int userId = UserSynchUtil.getUserId();
        if(userId > 0){
            presenter.getFocusListCount(userId);
            presenter.getFansListCount(userId);
        }
    }

    /**
     * The id list must match the twelve views the binder wires. Each case switches on the clicked
     * view's id, and some cases only show a toast.
     */
    @OnClick({R.id.login, R.id.register,R.id.personInfo,R.id.lly_post,R.id.lly_fans,R.id.lly_follow,R.id.lly_gold,R.id.imgMore, R.id.imgMsg,
            R.id.integralCollect, R.id.integralGold, R.id.personalContact})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.login://登录
                startActivity(new Intent(context, UserLoginActivity.class));
                break;
            case R.id.register://注册
                startActivity(new Intent(context, UserRegisterActivity.class));
                break;
            case R.id.imgMore://更多
                startActivity(new Intent(context, SystemSettingActivity.class));
                break;
            case R.id.imgMsg://私信
                ToastUtil.showMsg("私信");
                break;
            case R.id.integralCollect://我的收藏
                ToastUtil.showMsg("我的收藏");
                break;
            case R.id.integralGold://金币商城
                ToastUtil.showMsg("金币商城");
                break;
            case R.id.personalContact://联系
                startActivity(new Intent(context, UserContactActivity.class));
                break;
            case R.id.personInfo://个人信息
                // Without a user, this opens login and resets the screen through isLogin(null).
                // Otherwise, the whole User is passed serialized under the key bean.
                User user = presenter.getUser();
                if(user == null){
                    ToastUtil.showMsg("需要登录");
                    startActivity(new Intent(context,UserLoginActivity.class));
                    isLogin(null);
                }else {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.lly_post://用户帖子
                // Sends the presenter's user id and the cached post count, which is still 0 if
                // showPostsCount has not run.
                Intent intent = new Intent(context, UserPostsActivity.class);
                Bundle args = new Bundle();
                args.putInt("userId",presenter.getUser().getId());
                args.putInt("postsCount",postsCount);
                intent.putExtras(args);
                startActivity(intent);
                break;
            case R.id.lly_fans://粉丝
                // Fans and follow open the same activity, told apart by the type extra (0 for
                // fans, 1 for follow), each with its own count key.
                Intent intentFans = new Intent(context, ConcernAndFansActivity.class);
                intentFans.putExtra("type",0);
                intentFans.putExtra("fansListCount",mFansListCount);
                startActivity(intentFans);
                break;
            case R.id.lly_follow://关注
                Intent intentFollow = new Intent(context, ConcernAndFansActivity.class);
                intentFollow.putExtra("type",1);
                intentFollow.putExtra("focusListCount",mFocusListCount);
                startActivity(intentFollow);
                break;
            case R.id.lly_gold://金币
                ToastUtil.showMsg("金币");
                break;
        }
    }
}
