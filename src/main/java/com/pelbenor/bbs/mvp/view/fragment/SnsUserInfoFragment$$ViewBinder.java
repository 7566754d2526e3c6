/*
 * Binds the seven profile views of SnsUserInfoFragment by id into the target's fields: six text
 * views and one nested scroll view. This happens after the base binder has run, and unbind clears
 * the same fields again. Every lookup is required, so a layout that lacks any of these ids makes
 * bind fail instead of leaving a null field. No click handlers are set up here.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment$$ViewBinder;

public class SnsUserInfoFragment$$ViewBinder<T extends SnsUserInfoFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base fields are bound before the subclass fields, and unbind mirrors this order.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.sns_user_age_tv, "field 'sns_user_age_tv'");
        // castView converts the found view to the field's type, so a view of a different class
        // under this id fails here.
        target.sns_user_age_tv = finder.castView(view, R.id.sns_user_age_tv, "field 'sns_user_age_tv'");
        view = finder.findRequiredView(source, R.id.sns_user_constellation_tv, "field 'sns_user_constellation_tv'");
        target.sns_user_constellation_tv = finder.castView(view, R.id.sns_user_constellation_tv, "field 'sns_user_constellation_tv'");
        view = finder.findRequiredView(source, R.id.sns_user_emotion_tv, "field 'sns_user_emotion_tv'");
        target.sns_user_emotion_tv = finder.castView(view, R.id.sns_user_emotion_tv, "field 'sns_user_emotion_tv'");
        view = finder.findRequiredView(source, R.id.sns_user_hobby_tv, "field 'sns_user_hobby_tv'");
        target.sns_user_hobby_tv = finder.castView(view, R.id.sns_user_hobby_tv, "field 'sns_user_hobby_tv'");
        view = finder.findRequiredView(source, R.id.sns_user_address_tv, "field 'sns_user_address_tv'");
        target.sns_user_address_tv = finder.castView(view, R.id.sns_user_address_tv, "field 'sns_user_address_tv'");
        view = finder.findRequiredView(source, R.id.sns_user_signature_tv, "field 'sns_user_signature_tv'");
        target.sns_user_signature_tv = finder.castView(view, R.id.sns_user_signature_tv, "field 'sns_user_signature_tv'");
        view = finder.findRequiredView(source, R.id.sns_user_sv, "field 'sns_user_sv'");
        target.sns_user_sv = finder.castView(view, R.id.sns_user_sv, "field 'sns_user_sv'");
    }

    @Override
    public void unbind(T target) {
        // After this block every profile field is null, so a showSnsUser call that arrives after
        // unbind would find no views to write to.
        super.unbind(target);

        target.sns_user_age_tv = null;
        target.sns_user_constellation_tv = null;
        target.sns_user_emotion_tv = null;
        target.sns_user_hobby_tv = null;
        target.sns_user_address_tv = null;
        target.sns_user_signature_tv = null;
        target.sns_user_sv = null;
    }
}
