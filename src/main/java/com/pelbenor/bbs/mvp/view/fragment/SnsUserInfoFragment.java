/*
 * Shows one user's profile details. initView reads the user id from the fragment arguments,
 * creates a presenter for that id and asks it for the user. The presenter answers through the
 * ISnsUserView callbacks: showSnsUser fills the bound text views, and showMsg shows a toast. The
 * follow-count, fan-count and follow-state callbacks do nothing here.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.SnsUserControl;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.presenter.SnsUserPresenter;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ToastUtil;

import java.util.Date;

public class SnsUserInfoFragment extends BaseFragment implements SnsUserControl.ISnsUserView {

    @Bind(R.id.sns_user_address_tv)
    TextView sns_user_address_tv;
    @Bind(R.id.sns_user_age_tv)
    TextView sns_user_age_tv;
    @Bind(R.id.sns_user_constellation_tv)
    TextView sns_user_constellation_tv;
    @Bind(R.id.sns_user_emotion_tv)
    TextView sns_user_emotion_tv;
    @Bind(R.id.sns_user_hobby_tv)
    TextView sns_user_hobby_tv;
    @Bind(R.id.sns_user_signature_tv)
    TextView sns_user_signature_tv;
    @Bind(R.id.sns_user_sv)
    NestedScrollView sns_user_sv;

    private SnsUserControl.ISnsUserPresenter mSnsUserPresenter;
    /**
     * Stays 0 if the arguments carry no "snsUserId".
     */
    private int mSnsUserId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns_user_info;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View views) {
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle.
        mSnsUserId = getArguments().getInt("snsUserId", 0);
        mSnsUserPresenter = new SnsUserPresenter(this, mSnsUserId);
        // The fetch starts each time initView runs, not in onFirstLoadData, which is left empty.
        mSnsUserPresenter.getSnsUser();
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Override
    public void showSnsUser(SnsUser snsUser) {
        // A birthday of 0 is treated as unset and shows "0岁" instead of an age worked out from the
        // epoch.
        if (snsUser.getBirthday() == 0L) {
            sns_user_age_tv.setText("0岁");
        } else {
            // The stored birthday value is turned into a Date, and its age in years followed by
            // "岁" is shown.
            Date date = DataUtil.longToDate(snsUser.getBirthday(), "yyyy-MM-dd HH:mm:ss");
            sns_user_age_tv.setText(DataUtil.getAge(date) + "岁");
        }
        sns_user_constellation_tv.setText(snsUser.getConstellation());
        sns_user_emotion_tv.setText(snsUser.getEmotion());
        sns_user_hobby_tv.setText(snsUser.getHobby());
        // The hobby text is limited to one line.
        sns_user_hobby_tv.setMaxLines(1);
        // Only the first two address parts are joined, e.g. ["A","B","C"] shows "AB". With a null
        // address or fewer than two parts, the view keeps its previous text.
        if (snsUser.getAddress() != null && snsUser.getAddress().length > 1) {
            sns_user_address_tv.setText(snsUser.getAddress()[0] + snsUser.getAddress()[1]);
        }
        sns_user_signature_tv.setText(snsUser.getSignature());
    }

    @Override
    public void showFocusListCount(int focusListCount) {

    }

    @Override
    public void showFansListCount(int fansListCount) {

    }

    @Override
    public void showIsFocus(boolean isFocus) {

    }

    @Override
    public void showMsg(String info) {
        ToastUtil.showMsg(info);
    }
}
