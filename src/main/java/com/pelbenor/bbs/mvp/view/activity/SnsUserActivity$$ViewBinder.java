/*
 * Binds the views of a SnsUserActivity layout into the activity's fields, and clears those fields
 * again on unbind. bind runs the base binder first. It then looks up each view by resource id in
 * source through the Finder, casts it to the field's type and assigns it. The focus image and the
 * message text get click listeners, and both listeners forward to target.onClick. unbind runs the
 * base unbind, then nulls every field that bind assigned.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class SnsUserActivity$$ViewBinder<T extends SnsUserActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base class bindings run first, so fields declared on BaseActivity are set before
        // these.
        super.bind(finder, target, source);
        // findRequiredView fails if the id is absent from the layout. The description string names
        // the field, so the error says which binding broke.
        target.head_layout = finder.castView((View) finder.findRequiredView(source, R.id.sns_user_head_layout, "field 'head_layout'"), R.id.sns_user_head_layout, "field 'head_layout'");
        target.root_layout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
        target.sns_user_vp_container = finder.castView((View) finder.findRequiredView(source, R.id.sns_user_vp_container, "field 'sns_user_vp_container'"), R.id.sns_user_vp_container, "field 'sns_user_vp_container'");
        target.head_iv = finder.castView((View) finder.findRequiredView(source, R.id.userImg, "field 'head_iv'"), R.id.userImg, "field 'head_iv'");
        target.user_nick_Tv = finder.castView((View) finder.findRequiredView(source, R.id.user_nick_Tv, "field 'user_nick_Tv'"), R.id.user_nick_Tv, "field 'user_nick_Tv'");
        target.user_sex_iv = finder.castView((View) finder.findRequiredView(source, R.id.user_sex_iv, "field 'user_sex_iv'"), R.id.user_sex_iv, "field 'user_sex_iv'");
        target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // toolbarLine is declared as a plain View, so the found view is assigned without castView.
        target.toolbarLine = (View) finder.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
        target.sns_user_focus_tv = finder.castView((View) finder.findRequiredView(source, R.id.sns_user_focus_tv, "field 'sns_user_focus_tv'"), R.id.sns_user_focus_tv, "field 'sns_user_focus_tv'");
        target.sns_user_fans_tv = finder.castView((View) finder.findRequiredView(source, R.id.sns_user_fans_tv, "field 'sns_user_fans_tv'"), R.id.sns_user_fans_tv, "field 'sns_user_fans_tv'");
        // One lookup serves both the field and the click listener. The description names both
        // uses, so a missing view reports both.
        View view = (View) finder.findRequiredView(source, R.id.sns_user_focus_iv, "field 'sns_user_focus_iv' and method 'onClick'");
        target.sns_user_focus_iv = finder.castView(view, R.id.sns_user_focus_iv, "field 'sns_user_focus_iv'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The view with id layout1 is stored in the field sns_user_focus_lly.
        target.sns_user_focus_lly = finder.castView((View) finder.findRequiredView(source, R.id.layout1, "field 'sns_user_focus_lly'"), R.id.layout1, "field 'sns_user_focus_lly'");
        ((View) finder.findRequiredView(source, R.id.user_msg_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The two click listeners stay attached to their views. Only the field references are cleared
     * here.
     */
    public void unbind(T target) {
        super.unbind(target);
        target.head_layout = null;
        target.root_layout = null;
        target.sns_user_vp_container = null;
        target.head_iv = null;
        target.user_nick_Tv = null;
        target.user_sex_iv = null;
        target.tabLayout = null;
        target.toolbar = null;
        target.toolbarLine = null;
        target.sns_user_focus_tv = null;
        target.sns_user_fans_tv = null;
        target.sns_user_focus_iv = null;
        target.sns_user_focus_lly = null;
    }
}
