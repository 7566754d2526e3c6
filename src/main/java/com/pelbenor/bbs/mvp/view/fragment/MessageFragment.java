/*
 * Shows a message hub with five entry rows: comments, praise, private messages, question replies
 * and system messages. Each row's icon gets a badge view. initView builds the badges from the
 * context saved in onAttach and the bound image fields, so both must be set before it runs. A
 * click first checks the stored user id: -1 shows a "not logged in" toast and opens the login
 * screen. Otherwise three rows open their own activity and two only show a toast.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.view.activity.MsgCommentActivity;
import com.pelbenor.bbs.mvp.view.activity.MsgPraiseActivity;
import com.pelbenor.bbs.mvp.view.activity.MsgReplyActivity;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.MyBadgeView;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {

    @Bind({R.id.commentImg})
    ImageView commentImg;
    @Bind({R.id.praiseImg})
    ImageView praiseImg;
    @Bind({R.id.msgImg})
    ImageView msgImg;
    @Bind({R.id.replyImg})
    ImageView replyImg;
    @Bind({R.id.sysImg})
    ImageView sysImg;

    /**
     * Set only in onAttach; used to create the badges and to build every intent in onClick.
     */
    private Context context;
    /**
     * One badge per icon, each created in initView and attached to the image of the same row.
     */
    private MyBadgeView commentBadge;
    private MyBadgeView praiseBadge;
    private MyBadgeView msgBadge;
    private MyBadgeView replyImgBadge;
    private MyBadgeView sysBadge;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.mainMsg);
    }

    @Override
    protected void initView(View views) {
        commentBadge = new MyBadgeView(context);
        commentBadge.setTargetView(commentImg);

        praiseBadge = new MyBadgeView(context);
        praiseBadge.setTargetView(praiseImg);

        msgBadge = new MyBadgeView(context);
        msgBadge.setTargetView(msgImg);

        replyImgBadge = new MyBadgeView(context);
        replyImgBadge.setTargetView(replyImg);

        sysBadge = new MyBadgeView(context);
        sysBadge.setTargetView(sysImg);
    }

    /**
     * Left empty, so nothing is fetched when the fragment first becomes visible.
     */
    @Override
    protected void onFirstLoadData() {

    }

    /**
     * The five ids here must match the listeners set up in the view binder; both lists name the
     * same layouts.
     */
    @OnClick({R.id.commentLayout, R.id.praiseLayout, R.id.msgLayout, R.id.replyLayout, R.id.sysLayout})
    public void onClick(View v) {
        // The switch has no default, so a view id outside the five rows does nothing.
        switch (v.getId()) {
            case R.id.commentLayout:      //评论
                // A user id of -1 means no one is logged in; every row repeats this check before
                // doing anything else.
                if (UserSynchUtil.getUserId() == -1) {
                    ToastUtil.showMsg("未登录");
                    // Login is started through the saved context, while the logged-in branches use
                    // the fragment's own startActivity.
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    startActivity(new Intent(context, MsgCommentActivity.class));
                }
                break;
            case R.id.praiseLayout:   //赞
                if (UserSynchUtil.getUserId() == -1) {
                    ToastUtil.showMsg("未登录");
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    startActivity(new Intent(context, MsgPraiseActivity.class));
                }
                break;
            case R.id.msgLayout:      //私信
                if (UserSynchUtil.getUserId() == -1) {
                    ToastUtil.showMsg("未登录");
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    // The private-message row has no screen of its own; a logged-in user only sees
                    // a toast with its label.
                    ToastUtil.showMsg("私信");
                }
                break;
            case R.id.replyLayout:    //问题回复
                if (UserSynchUtil.getUserId() == -1) {
                    ToastUtil.showMsg("未登录");
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    startActivity(new Intent(context, MsgReplyActivity.class));
                }
                break;
            case R.id.sysLayout:      //系统消息
                if (UserSynchUtil.getUserId() == -1) {
                    ToastUtil.showMsg("未登录");
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    // Likewise the system-message row only shows a toast for a logged-in user.
                    ToastUtil.showMsg("系统消息");
                }
                break;
        }
    }
}
