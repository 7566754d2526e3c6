/*
 * Shows a horizontally scrolling row of user entries, each with a head image, a text line, a
 * concern button and a click handler. showUserList creates or empties one horizontal LinearLayout
 * inside the scroll view, then inflates one item per user and wires its clicks to the listener
 * passed in. Pressing the button goes through onConcernClick, which sends an add-focus request
 * with the ISnsFocus built in init and, on success, notifies the listener and disables that row's
 * button.
 */
package com.pelbenor.bbs.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

/**
 * 推荐用户
 */

public class UserHorizontalScrollView extends HorizontalScrollView {
    public interface IImageHorizontalScrollView {
        void onUserClick(SnsUser snsUser);

        void onConcern(SnsUser snsUser);
    }

    /**
     * Set by each showUserList call and read later by the add-focus success callback, so it must
     * be non-null before any button is pressed.
     */
    private IImageHorizontalScrollView iImageHorizontalScrollView;
    private Context mContext;
    /**
     * Sole child of this scroll view, created lazily by addChilderView; every user row is added to
     * it.
     */
    private LinearLayout childerLinearLayout;
    private ISnsFocus snsFocus;

    public UserHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public UserHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        snsFocus=new SnsFocusApi();
    }

    /**
     * Replaces rows from an earlier call: addChilderView(true) empties the existing container
     * before the loop adds one row per list entry, in list order.
     */
    public void showUserList(List<SnsUser> userList, IImageHorizontalScrollView iImageHorizontalScrollView) {
        this.iImageHorizontalScrollView = iImageHorizontalScrollView;
        addChilderView(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // 46 dp converted to pixels and passed as both width and height of every head image load.
        int headWidth = CommonUtil.dip2px(mContext, 46);
        int len = userList.size();
        for (int i = 0; i < len; i++) {
            SnsUser user = userList.get(i);
            // Inflated without a parent, so the root's layout params from the XML are not applied;
            // the row takes the container's default params when added.
            View view = layoutInflater.inflate(R.layout.item_recommend_user, null);
            ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            Button bt_concern = (Button) view.findViewById(R.id.bt_concern);
            // Index 2 is read only when the array has at least three elements; otherwise the text
            // keeps whatever the layout defines.
            if (user.getSnsCountNum()!=null&&user.getSnsCountNum().length>2) {
                tv_name.setText("粉丝数：" + user.getSnsCountNum()[2]);
            }
            // A positive toUserId disables the button, zero or negative enables it; the state is
            // set both ways because each row is freshly inflated.
            if(user.getToUserId()>0){
                bt_concern.setEnabled(false);
            }else{
                bt_concern.setEnabled(true);
            }
            bt_concern.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConcernClick(user,view);
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    iImageHorizontalScrollView.onUserClick(user);
                }
            });
            ImageUtil.loadHeadImg(mContext, imgHead, user.getHeadImg(), headWidth, headWidth);
            childerLinearLayout.addView(view);
        }
    }

    /**
     * Both arguments are captured by the async callback; view is the whole row, used afterwards to
     * find this row's own button.
     */
    private void onConcernClick(final SnsUser user, final View view) {
        // When this check returns false no request is sent and only a toast is shown.
        if(UserSynchUtil.isLoginOrOpenLogin()) {
            snsFocus.addFocus(user.getId(), new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    iImageHorizontalScrollView.onConcern(user);
                    // Disabled after the listener runs so the same row cannot resend the request;
                    // a failure leaves the button enabled for another try.
                    view.findViewById(R.id.bt_concern).setEnabled(false);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    // 14: 已关注过该用户
                    if(resultCodeMode.getCode()==14){
                        ToastUtil.showMsg("已经关注过该用户了");
                    }else{
                        ToastUtil.showMsg("关注失败");
                    }
                }
            });
        }else{
            ToastUtil.showMsg("请先登录");
        }

    }


    /**
     * 添加子类view
     */
    private void addChilderView(boolean needRemove) {
        // The first call creates the horizontal container. Later calls keep it and only clear its
        // rows when needRemove is true.
        if (this.childerLinearLayout == null) {
            this.childerLinearLayout = new LinearLayout(getContext());
            childerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            childerLinearLayout.setLayoutParams(lp);
            // HorizontalScrollView holds at most one direct child, so all rows go into this
            // container rather than into the scroll view.
            this.addView(childerLinearLayout);
        } else {
            if (needRemove) {
                this.childerLinearLayout.removeAllViews();
            }
        }
    }


}
