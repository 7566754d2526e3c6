/*
 * Shows a community user's profile: the avatar, nickname, sex icon, follow and fan counts, a
 * follow button, and three tabbed fragments in a ViewPager. initView reads the user id and builds
 * a SnsUserPresenter for it. It then asks for the user, the fan count, the follow count and the
 * follow state, which arrive through the ISnsUserView show* methods. A tap on the follow button
 * sends the stored isFocus to setFocus. showIsFocus then saves the new state, refreshes the fan
 * count and posts an UpdateFocusCount event.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.SnsUserControl;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.presenter.SnsUserPresenter;
import com.pelbenor.bbs.mvp.view.adapter.SnsUserVpAdapter;
import com.pelbenor.bbs.mvp.view.fragment.SnsUserInfoFragment;
import com.pelbenor.bbs.mvp.view.fragment.SnsUserPostFragment;
import com.pelbenor.bbs.mvp.view.fragment.SnsUserPostReplyFragment;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SnsUserActivity extends BaseActivity
        implements SnsUserControl.ISnsUserView {
    @Bind(R.id.sns_user_head_layout)
    RelativeLayout head_layout;
    @Bind(R.id.root_layout)
    RelativeLayout root_layout;
    @Bind(R.id.sns_user_vp_container)
    ViewPager sns_user_vp_container;
    @Bind(R.id.userImg)
    ImageView head_iv;
    @Bind(R.id.user_nick_Tv)
    TextView user_nick_Tv;
    @Bind(R.id.user_sex_iv)
    ImageView user_sex_iv;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbarLine)
    View toolbarLine;
    @Bind(R.id.sns_user_focus_tv)
    TextView sns_user_focus_tv;
    @Bind(R.id.sns_user_fans_tv)
    TextView sns_user_fans_tv;
    @Bind(R.id.sns_user_focus_iv)
    ImageView sns_user_focus_iv;
    @Bind(R.id.layout1)
    LinearLayout sns_user_focus_lly;

    private int mUserId;
    /**
     * This is false until showIsFocus first reports the follow state. onClick sends it to the
     * presenter as the current state.
     */
    private boolean isFocus;
    private ArrayList<BaseFragment> mFragmentList;
    private SnsUserControl.ISnsUserPresenter mSnsUserPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so it is in effect before any setup the base class
        // runs there.
        setTranslucentStatusBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sns_user;
    }

    @Override
    protected String setTitle() {
        // There is no title text; initView also makes the toolbar transparent and hides its
        // divider line.
        return null;
    }

    @Override
    protected void initView() {
        // A missing "userId" extra reads as 0, and 0 is treated as a user that does not exist.
        mUserId = getIntent().getIntExtra("userId", 0);
        if (mUserId == 0) {
            ToastUtil.showMsg("用户不存在");
            onFinishActivity();
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbarLine.setVisibility(View.GONE);

        // The presenter holds this view and the user id, so the four requests below need no
        // arguments.
        mSnsUserPresenter = new SnsUserPresenter(this, mUserId);
        mSnsUserPresenter.getSnsUser();
        mSnsUserPresenter.getFansListCount();
        mSnsUserPresenter.getFocusListCount();
        mSnsUserPresenter.getIsFocus();
        //隐藏关注按钮
        if (mUserId == UserSynchUtil.getUserId()) {
            sns_user_focus_iv.setVisibility(View.GONE);
            int padding = CommonUtil.dip2px(this, 10);
            sns_user_focus_lly.setPadding(padding, padding, padding, padding);
        }
        // The list is built only while it is null. The first two fragments share one Bundle
        // holding "snsUserId". The third fragment gets no arguments.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            SnsUserPostFragment snsUserPostFragment = new SnsUserPostFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("snsUserId", mUserId);
            snsUserPostFragment.setArguments(bundle);
            mFragmentList.add(snsUserPostFragment);
            SnsUserInfoFragment snsUserInfoFragment = new SnsUserInfoFragment();
            snsUserInfoFragment.setArguments(bundle);
            mFragmentList.add(snsUserInfoFragment);
            mFragmentList.add(new SnsUserPostReplyFragment());
        }
        SnsUserVpAdapter vpAdapter = new SnsUserVpAdapter(getSupportFragmentManager(),
                this, mFragmentList);
        sns_user_vp_container.setAdapter(vpAdapter);
        // The tabs are filled from the adapter and then linked to the pager. MODE_FIXED gives the
        // three tabs equal widths.
        tabLayout.setTabsFromPagerAdapter(vpAdapter);
        tabLayout.setupWithViewPager(sns_user_vp_container);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @OnClick({R.id.user_msg_tv, R.id.sns_user_focus_iv})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_msg_tv:
                ToastUtil.showMsg("私信");
                break;
            case R.id.sns_user_focus_iv:
                // With no stored login user, the login screen opens and break skips setFocus.
                if (UserSynchUtil.getUserForPre() == null) {
                    ToastUtil.showMsg("需要登录");
                    startActivity(new Intent(this, UserLoginActivity.class));
                    break;
                }

                // The state sent here is the one last delivered by showIsFocus.
                mSnsUserPresenter.setFocus(isFocus);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMsg(String info) {
        ToastUtil.showMsg(info);
    }

    @Override
    public void showSnsUser(SnsUser snsUser) {
        // A null user leaves the header views unchanged.
        if (snsUser != null) {
            // The avatar is loaded at 80dp by 80dp, converted to pixels for this screen's density.
            ImageUtil.loadHeadImg(this, head_iv, snsUser.getHeadImg(),
                    CommonUtil.dip2px(this, 80), CommonUtil.dip2px(this, 80));
            user_nick_Tv.setText(snsUser.getNickname());
            // isSex() true shows the boy icon, and false shows the girl icon.
            user_sex_iv.setImageResource(snsUser.isSex() ? R.mipmap.boy : R.mipmap.girl);
        }
    }

    @Override
    public void showFocusListCount(int count) {
        sns_user_focus_tv.setText(String.valueOf(count));
    }

    @Override
    public void showFansListCount(int count) {
        sns_user_fans_tv.setText(String.valueOf(count));
    }

    @Override
    public void showIsFocus(boolean isFocus) {
        // The stored state is what the next follow tap sends, and the selected state switches the
        // button's look. The fan count is requested again because following changes it. The posted
        // event lets subscribers elsewhere refresh their follow counts.
        this.isFocus = isFocus;
        sns_user_focus_iv.setSelected(isFocus);
        mSnsUserPresenter.getFansListCount();
        EventBus.getDefault().
                post(new Empty.UpdateFocusCount());
    }
}
