/*
 * Binds UserFindPasswordActivity's four input views to fields and attaches click forwarding to two
 * more views. The commit and rootView views get a listener but no field, so unbind clears only the
 * four fields. Each lookup throws if its id is missing from the inflated layout.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;
import com.pelbenor.bbs.weight.BarViewForEditText;
import com.pelbenor.bbs.weight.GetVerificationButton;

public class UserFindPasswordActivity$$ViewBinder<T extends UserFindPasswordActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.inputPhone, "field 'inputPhone'");
        target.inputPhone = finder.castView(view, R.id.inputPhone, "field 'inputPhone'");
        view = finder.findRequiredView(source, R.id.inputPassword, "field 'inputPassword'");
        target.inputPassword = finder.castView(view, R.id.inputPassword, "field 'inputPassword'");
        view = finder.findRequiredView(source, R.id.codeInput, "field 'codeInput'");
        target.codeInput = finder.castView(view, R.id.codeInput, "field 'codeInput'");
        // The layout id getCode fills the field verifyCode; the description uses the field name,
        // so errors name the Java field.
        view = finder.findRequiredView(source, R.id.getCode, "field 'verifyCode'");
        target.verifyCode = finder.castView(view, R.id.getCode, "field 'verifyCode'");
        // Commit has only a listener and no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Taps on the root view also reach onClick, where they hide the soft keyboard.
        view = finder.findRequiredView(source, R.id.rootView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the same four fields bind assigned, after the parent's unbind.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.inputPhone = null;
        target.inputPassword = null;
        target.codeInput = null;
        target.verifyCode = null;
    }
}
