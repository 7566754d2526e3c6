/*
 * Shows the current user's fans (type 0) or followed users (any other type), chosen by the "type"
 * intent extra. setTitle reads that extra and initView uses it, so setTitle must run first.
 * initView sets the empty-state view from a count passed in the intent, then asks the presenter
 * for the list. The presenter answers through showList, showListCount and showIsFocus. A follow
 * change reloads the list and count and posts UpdateFocusCount on EventBus; this activity is
 * registered too, so updateFocus receives that event and reloads again while mUserId is positive.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.ConcernAndFansControl;
import com.pelbenor.bbs.mvp.data.bean.SnsFocus;
import com.pelbenor.bbs.mvp.presenter.ConcernAndFansPresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的主页的关注和粉丝界面
 */
public class ConcernAndFansActivity extends BaseActivity implements ConcernAndFansControl.IConcernAndFansView {

    @Bind(R.id.listview)
    ListView listView;
    /**
     * Created on the first showList call and attached to listView; later lists replace its
     * contents.
     */
    private CommonAdapter<SnsFocus> focusAdapter;
    /**
     * Created in initView; every list, count and follow request goes through it.
     */
    ConcernAndFansControl.IConcernAndFansPresenter concernAndFansPresenter;
    @Bind(R.id.view_empty)
    View view_empty;
    @Bind(R.id.emptyViewImg)
    View emptyViewImg;
    @Bind(R.id.hint)
    TextView hint;
    @Bind(R.id.btnGoPost)
    Button btnGoPost;
    /**
     * “我的”页面---关注、粉丝功能的user id
     */
    private int mUserId;
    /**
     * 页面标志：0，粉丝页面；1，关注页面
     */
    int type;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_concern_and_fans;
    }

    @Override
    protected String setTitle() {
        // type is set here rather than in initView; a missing extra gives 0, the fans page.
        type = getIntent().getIntExtra("type", 0);
        return type == 0 ? getString(R.string.UserFans) : getString(R.string.UserFollow);
    }

    @Override
    protected void initView() {
        // Used for every presenter request; updateFocus reloads only when it is greater than 0.
        mUserId = UserSynchUtil.getUserId();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (type == 0) {
            // The empty state comes from the count the caller sent, before any list has loaded;
            // showListCount updates it later.
            int fansListCount = getIntent().getIntExtra("fansListCount", 0);
            if (fansListCount == 0) {
                view_empty.setVisibility(View.VISIBLE);
                hint.setText("您还没有粉丝，赶紧去发表帖子吸引更多的粉丝吧");
                // Only the fans page keeps the button, which opens PublishActivity; the follow
                // page hides it.
                btnGoPost.setOnClickListener(v -> startActivity(new Intent(this, PublishActivity.class)));
            } else {
                view_empty.setVisibility(View.GONE);
            }
        } else {
            int focusListCount = getIntent().getIntExtra("focusListCount", 0);
            if (focusListCount == 0) {
                view_empty.setVisibility(View.VISIBLE);
                hint.setText("您还没有关注用户，赶紧去关注一个吧");
                btnGoPost.setVisibility(View.GONE);
            } else {
                view_empty.setVisibility(View.GONE);
            }
        }
        concernAndFansPresenter = new ConcernAndFansPresenter(this);
        concernAndFansPresenter.getList(type, mUserId);
    }

    /**
     * Called on the main thread for every UpdateFocusCount posted, including the one showIsFocus
     * posts from this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFocus(Empty.UpdateFocusCount updateFocusCount) {
        if (mUserId > 0) {
            concernAndFansPresenter.getList(type, mUserId);
            concernAndFansPresenter.getListCount(type, mUserId);
        }
    }

    @Override
    public void showList(List<SnsFocus> list) {
        // Only the first result builds the adapter; later calls go to replaceAll.
        if (focusAdapter == null) {
            focusAdapter = new CommonAdapter<SnsFocus>(this, R.layout.listview_item_concern_and_fans, list) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, SnsFocus snsFocus, int position) {
                    //昵称等基本信息
                    helper.setText(R.id.tv_name, snsFocus.getNickname());
                    // On the fans page, the button shows whether the user follows this fan back
                    // (isBothState). On the follow page every entry is already followed.
                    if (type == 0) {
                        if (snsFocus.isBothState()) {
                            //双方互为粉丝
                            helper.getView(R.id.tv_name).setEnabled(false);
                            helper.setChecked(R.id.rbConcern, true);
                            helper.setText(R.id.rbConcern, "已关注");
                        } else {
                            helper.getView(R.id.tv_name).setEnabled(true);
                            helper.setChecked(R.id.rbConcern, false);
                            helper.setText(R.id.rbConcern, "加关注");
                        }
                    } else {
                        //默认都是关注用户
                        helper.getView(R.id.tv_name).setEnabled(false);
                        helper.setChecked(R.id.rbConcern, true);
                        helper.setText(R.id.rbConcern, "已关注");
                    }
                    //头像
                    ImageUtil.loadHeadImg(context, (ImageView) helper.getView(R.id.userImg), snsFocus.getHeadImg(), CommonUtil.dip2px(context, 50.0F), CommonUtil.dip2px(context, 50.0F));
                    //性别
                    helper.setBackgroundRes(R.id.userGenderIv, snsFocus.isSex() ? R.mipmap.boy : R.mipmap.girl);
                    //关注和粉丝
                    int[] snsCountNum = snsFocus.getSnsCountNum();
                    // Reads indices 1 and 2, so the array needs at least three entries.
                    helper.setText(R.id.tv_concern_count, "关注:" + snsCountNum[1]);
                    helper.setText(R.id.tv_fans_count, "粉丝:" + snsCountNum[2]);
                    //关注和取消关注事件
                    helper.setOnClickListener(R.id.rbConcern, v -> {
                        if (type == 0) {
                            concernAndFansPresenter.setFocus(type, snsFocus);
                        } else {
                            showDialog(type, snsFocus);
                        }
                    });

                    //点击item事件
                    helper.setOnClickListener(R.id.layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The other user is fromUserId on the fans page and toUserId on the
                            // follow page.
                            intent.putExtra("userId", type == 0 ? snsFocus.getFromUserId() : snsFocus.getToUserId());
                            intent.setClass(ConcernAndFansActivity.this, SnsUserActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            };
            listView.setAdapter(focusAdapter);
        } else {
            focusAdapter.replaceAll(list);
        }
    }

    /**
     * Repeats the empty-state choice from initView, now driven by the count the presenter returns.
     */
    @Override
    public void showListCount(int type, int listCount) {
        if (type == 0) {
            if (listCount == 0) {
                view_empty.setVisibility(View.VISIBLE);
                hint.setText("您还没有粉丝，赶紧去发表帖子吸引更多的粉丝吧");
                // The listener is set again each time the count drops to 0, replacing the previous
                // one.
                btnGoPost.setOnClickListener(v -> startActivity(new Intent(this, PublishActivity.class)));
            } else {
                view_empty.setVisibility(View.GONE);
            }
        } else {
            if (listCount == 0) {
                view_empty.setVisibility(View.VISIBLE);
                hint.setText("您还没有关注用户，赶紧去关注一个吧");
                btnGoPost.setVisibility(View.GONE);
            } else {
                view_empty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showIsFocus(int type, boolean isAttention) {
        // Only the fans page can follow or unfollow, so isAttention picks the message there. On
        // the follow page every change is an unfollow.
        if (type == 0) {
            if (isAttention) {
                ToastUtil.showMsg("关注成功");
            } else {
                ToastUtil.showMsg("取消关注成功");
            }
        } else {
            ToastUtil.showMsg("取消关注成功");
        }
        // Reloads list and count, then notifies every subscriber, this activity included, that
        // follow counts changed.
        concernAndFansPresenter.getList(type, mUserId);
        concernAndFansPresenter.getListCount(type, mUserId);
        EventBus.getDefault().post(new Empty.UpdateFocusCount());
    }

    @Override
    public void showMsg(String info) {
        ToastUtil.showMsg(info);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 弹出窗口
     *
     * @param type
     * @param snsFocus
     */
    private void showDialog(int type, SnsFocus snsFocus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您确定要取消关注该用户吗？");
        // A null listener makes the negative button just dismiss the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only reached from the follow page, so type here is nonzero.
                concernAndFansPresenter.setFocus(type, snsFocus);
            }
        });
        builder.show();
    }
}
