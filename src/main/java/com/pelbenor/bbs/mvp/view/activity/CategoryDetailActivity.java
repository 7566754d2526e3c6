/*
 * Shows one category's posts as three swipeable lists, a tab group kept in step with the pager,
 * and a button for publishing a post. initView creates the presenter and hands it the launching
 * intent. The presenter calls back initData with the category, which sets the title and builds the
 * pages. Checking a radio button moves the pager, and selecting a page checks the radio button at
 * the same index. The group's child order must therefore match the page order.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.CategoryDetailControl;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.presenter.CategoryDetailPresenter;
import com.pelbenor.bbs.mvp.view.adapter.MyFragmentAdapter;
import com.pelbenor.bbs.mvp.view.fragment.CategoryPostsListFragment;

import java.util.ArrayList;

public class CategoryDetailActivity extends BaseActivity implements CategoryDetailControl.ICategoryDetailView {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.publishPosts)
    View publishPosts;

    private Animation showAnim, hideAnim;

    private CategoryDetailControl.ICategoryDetailPresenter presenter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_category_detail;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView() {
        presenter = new CategoryDetailPresenter(this);
        presenter.start(getIntent());
        //发帖按钮动画
        showAnim = AnimationUtils.loadAnimation(this, R.anim.publish_btn_in);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.publish_btn_out);
        // Looks up the index of the checked button among the group's children and shows that page.
        // An id that matches no child leaves the page as it is.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the group has a child for every page index. RadioGroup ignores a check
                // of the already checked id, so this does not bounce back through the
                // checked-change listener.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds three list pages for the given category. Indexes 0, 1 and 2 get POSTS_TYPE 1, 2 and
     * 3, and every page gets the category id as CAT_ID. The adapter is given an empty title array.
     */
    private void initViewPager(SnsCategory category) {
        ArrayList<Fragment> listFragment = new ArrayList<>();
        //添加三个fragment
        for (int i = 0; i < 3; i++) {
            CategoryPostsListFragment fragment = new CategoryPostsListFragment();
            //通过Bundle传入帖子类型和分类id
            Bundle bundle = new Bundle();
            if (i == 0) bundle.putInt("POSTS_TYPE", 1);
            else if (i == 1) bundle.putInt("POSTS_TYPE", 2);
            else if (i == 2) bundle.putInt("POSTS_TYPE", 3);
            bundle.putInt("CAT_ID", category.getId());
            fragment.setArguments(bundle);
            listFragment.add(fragment);

        }
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragment, new String[0]);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initData(SnsCategory category) {
        // A null category leaves the title and the pages out.
        if (category != null) {
            setTitle(category.getTitle());
            initViewPager(category);
        }
    }

    @Override
    public void showMsg(String msg) {

    }


    @OnClick({R.id.publishPosts})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publishPosts:
                // Hands the publish action to the presenter, passing this activity.
                presenter.toPublishPosts(this);
                break;

        }
    }

}
