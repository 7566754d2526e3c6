/*
 * Connects a UserFragment to the views of its inflated layout through ButterKnife's Finder, and
 * routes twelve clickable views to the fragment's single onClick handler. bind first lets the base
 * binder fill the inherited fields. It then looks up each id in source, casts the view to the
 * field's type and stores it on target. unbind calls the base unbind and then sets every field
 * bound here back to null. bind must have run before the fragment's event and click handlers touch
 * any of these fields.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder;

/**
 * The generic bound lets one binder serve UserFragment or a subclass, with target typed closely
 * enough to reach its package-private fields.
 */
public class UserFragment$$ViewBinder<T extends UserFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Runs the base binder so that fields declared in BaseFragment are filled from the same
        // source before this class's own fields.
        super.bind(finder, target, source);

        // One local View is reused for every lookup. findRequiredView throws, with the quoted
        // description in its message, if the id is absent from source, so a layout missing any of
        // these ids fails at bind time rather than on first use.
        View view;
        view = finder.findRequiredView(source, R.id.loginLayout, "field 'loginLayout'");
        // castView converts the found view to the declared field type, here LinearLayout, and
        // reports a type mismatch using the same description.
        target.loginLayout = finder.castView(view, R.id.loginLayout, "field 'loginLayout'");
        view = finder.findRequiredView(source, R.id.noLoginLayout, "field 'noLoginLayout'");
        target.noLoginLayout = finder.castView(view, R.id.noLoginLayout, "field 'noLoginLayout'");
        view = finder.findRequiredView(source, R.id.userImg, "field 'userImg'");
        target.userImg = finder.castView(view, R.id.userImg, "field 'userImg'");
        view = finder.findRequiredView(source, R.id.userGenderIv, "field 'userGenderIv'");
        target.userGenderIv = finder.castView(view, R.id.userGenderIv, "field 'userGenderIv'");
        view = finder.findRequiredView(source, R.id.userAccountTv, "field 'userAccountTv'");
        target.userAccountTv = finder.castView(view, R.id.userAccountTv, "field 'userAccountTv'");
        view = finder.findRequiredView(source, R.id.userIdTv, "field 'userIdTv'");
        target.userIdTv = finder.castView(view, R.id.userIdTv, "field 'userIdTv'");
        // Views needed both as a field and as a click source carry a description naming both, so a
        // failed lookup shows which binding required the view.
        view = finder.findRequiredView(source, R.id.lly_post, "field 'lly_post' and method 'onClick'");
        target.lly_post = finder.castView(view, R.id.lly_post, "field 'lly_post'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, then passes the clicked view
        // to target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_post, "field 'tv_post'");
        target.tv_post = finder.castView(view, R.id.tv_post, "field 'tv_post'");
        view = finder.findRequiredView(source, R.id.lly_fans, "field 'lly_fans' and method 'onClick'");
        target.lly_fans = finder.castView(view, R.id.lly_fans, "field 'lly_fans'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_fans, "field 'tv_fans'");
        target.tv_fans = finder.castView(view, R.id.tv_fans, "field 'tv_fans'");
        view = finder.findRequiredView(source, R.id.lly_follow, "field 'lly_follow' and method 'onClick'");
        target.lly_follow = finder.castView(view, R.id.lly_follow, "field 'lly_follow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
        target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
        view = finder.findRequiredView(source, R.id.lly_gold, "field 'lly_gold' and method 'onClick'");
        target.lly_gold = finder.castView(view, R.id.lly_gold, "field 'lly_gold'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_gold, "field 'tv_gold'");
        target.tv_gold = finder.castView(view, R.id.tv_gold, "field 'tv_gold'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbarLayout, "field 'toolbarLayout'");
        // toolbarLayout and toolbarLine are declared as plain View, so the found view is assigned
        // without a cast.
        target.toolbarLayout = view;
        view = finder.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
        target.toolbarLine = view;
        // From here on, the views serve only as click sources. They get the shared onClick
        // listener but no field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.personInfo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.integralCollect, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.integralGold, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.personalContact, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgMsg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgMore, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Lets the base binder clear its fields first, then drops this fragment's seventeen view
     * references so the fragment no longer holds views bound here.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.loginLayout = null;
        target.noLoginLayout = null;
        target.userImg = null;
        target.userGenderIv = null;
        target.userAccountTv = null;
        target.userIdTv = null;
        target.lly_post = null;
        target.tv_post = null;
        target.lly_fans = null;
        target.tv_fans = null;
        target.lly_follow = null;
        target.tv_follow = null;
        target.lly_gold = null;
        target.tv_gold = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.toolbarLine = null;
    }
}
