/*
 * Connects a UserLoginActivity to its inflated layout. bind lets the parent binder run, then looks
 * up seven views by id, casts each into the matching field, and gives each of seven clickable
 * views a listener that hands the tapped view to the activity's onClick. unbind runs the parent's
 * unbind and then clears the seven fields.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity$$ViewBinder;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent's bindings run first, so whatever the base activity binds is in place before
        // the login fields are filled.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is not in the
        // layout, so every id listed here must exist in the login layout.
        view = finder.findRequiredView(source, R.id.accountInput, "field 'accountInput'");
        // castView converts to the field's declared type; if the layout holds a view of another
        // type, the bind fails with the same quoted description.
        target.accountInput = finder.castView(view, R.id.accountInput, "field 'accountInput'");
        view = finder.findRequiredView(source, R.id.passwordInput, "field 'passwordInput'");
        target.passwordInput = finder.castView(view, R.id.passwordInput, "field 'passwordInput'");
        view = finder.findRequiredView(source, R.id.codeInput, "field 'codeInput'");
        target.codeInput = finder.castView(view, R.id.codeInput, "field 'codeInput'");
        view = finder.findRequiredView(source, R.id.rgType, "field 'rgType'");
        target.rgType = finder.castView(view, R.id.rgType, "field 'rgType'");
        view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
        target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
        view = finder.findRequiredView(source, R.id.layoutCode, "field 'layoutCode'");
        target.layoutCode = finder.castView(view, R.id.layoutCode, "field 'layoutCode'");
        view = finder.findRequiredView(source, R.id.root_layout_login, "field 'root_layout_login'");
        target.root_layout_login = finder.castView(view, R.id.root_layout_login, "field 'root_layout_login'");
        // Each of the seven click ids gets its own listener, but all of them call the one onClick,
        // which tells the buttons apart by view id.
        view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so
                    // a fast double tap on login does not send two requests.
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
        view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
        view = finder.findRequiredView(source, R.id.registers, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
        view = finder.findRequiredView(source, R.id.qqLogin, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
        view = finder.findRequiredView(source, R.id.wxLogin, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
        view = finder.findRequiredView(source, R.id.wbLogin, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
        view = finder.findRequiredView(source, R.id.rememberPass, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {

                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    };
                });
    }

    @Override
    public void unbind(T target) {
        // The parent's unbind runs first here as well, in the same order as in bind.
        super.unbind(target);
        // Only the seven view fields are cleared here; the click listeners set in bind stay
        // attached to their views.
        target.accountInput = null;
        target.passwordInput = null;
        target.codeInput = null;
        target.rgType = null;
        target.getCode = null;
        target.layoutCode = null;
        target.root_layout_login = null;
    }
}
