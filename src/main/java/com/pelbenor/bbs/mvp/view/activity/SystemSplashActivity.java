/*
 * Runs the launch screen. It starts three presenter requests (version info, config, categories)
 * and fades in the splash image. When the fade ends, onMyAnimationEnd asks the presenter whether
 * to show the welcome pages, and the answer arrives in onCheckShowFinish. That either builds a
 * three-page ViewPager or goes straight to MainActivity. gotoMain is the one exit: it is reached
 * from the check, from a tap on the third page and from swiping past the last page, and each time
 * it starts MainActivity and finishes this screen.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.SystemSplahControl;
import com.pelbenor.bbs.mvp.presenter.SystemSplahPresenter;
import com.pelbenor.bbs.mvp.view.adapter.SystemSplahViewPagerAdapter;
import com.pelbenor.bbs.util.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemSplashActivity extends BaseActivity implements AnimationUtil.OnMyAnimationEnd, SystemSplahControl.ISystemSplahView {
    /**
     * Fade length in milliseconds, passed to the alpha animation.
     */
    private static final int ANIMATION_TIME = 1500;
    @Bind(R.id.splashBg)
    ImageView img;
    private ViewPager viewPager;
    private List<View> viewList;
    private SystemSplahViewPagerAdapter adapter;
    private SystemSplahControl.ISystemSplahPresenter iSystemSplahPresenter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView() {
        // The welcome decision and the data loads all go through this presenter, so it must exist
        // before any of the calls below.
        iSystemSplahPresenter = new SystemSplahPresenter(this,this);

        iSystemSplahPresenter.getVersionInfo();

        // The image fades from 0.7 to full opacity over 1500 ms. AnimationUtil receives this
        // activity, and onMyAnimationEnd is the callback it reaches when the fade is done.
        img.startAnimation(new AnimationUtil(this).getAlphaAnimation
                (0.7f, 1.0f, ANIMATION_TIME));

        // 不可滑动关闭
        setSwipeBackEnable(false);

        iSystemSplahPresenter.getSnsConfig();
        iSystemSplahPresenter.getSnsCategorys();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // class's setup runs.
        setTranslucentStatusBar(true);
        setIsActivityAnim(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMyAnimationEnd() {
        // The welcome check waits for the fade, so the splash image is always shown for its full
        // duration first.
        iSystemSplahPresenter.checkShowWelcome();
    }

    // 判断是否显示OK
    @Override
    public void onCheckShowFinish(boolean showWelcome) {
        if (showWelcome)
            showViewPager();
        else gotoMain();
    }

    private void gotoMain() {
        startActivity(new Intent(this, MainActivity.class));
        // The splash screen is finished after MainActivity starts, so pressing back from the main
        // screen does not return here.
        onFinishActivity();
    }

    private void showViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.item_welcom1, null);
        View view2 = inflater.inflate(R.layout.item_welcom2, null);
        View view3 = inflater.inflate(R.layout.item_welcom3, null);
        // Only the third page responds to a tap; the first two can only be swiped.
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });
        viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        adapter = new SystemSplahViewPagerAdapter(this, viewList);
        viewPager.setAdapter(adapter);
        // misScrolled records whether the last drag actually moved the pager. If the user drags on
        // the last page (index 2 of 3) and no page change follows, the state goes DRAGGING
        // (false), then IDLE with the flag still false, and gotoMain runs. If a drag carries page
        // 1 to page 2, SETTLING sets the flag true first, so arriving on the last page does not
        // exit.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // swiping further on the last page opens the main screen
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 &&
                                !misScrolled) {
                            gotoMain();
                        }
                        // Setting the flag back to true after each idle stops a later idle that no
                        // drag started from opening the main screen.
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    default:
                        break;
                }
            }
        });
        // The pager takes the place of the splash image rather than sitting on top of it.
        img.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Read and written only by the page-change listener; it starts false.
     */
    private boolean misScrolled;

    @Override
    public void showMsg(String msg) {

    }
}
