/*
 * Connects LoginActivity's views to its fields and to its click handler. bind looks up each
 * required view by resource id in the source, casts it to the field's type and stores it on the
 * target. For seven ids, bind also attaches a debouncing listener that forwards the click to
 * target.myOnClick. unbind clears the fields that bind set, so it belongs after bind; the
 * listeners stay attached to the views. A view missing from the layout makes findRequiredView
 * fail, and the quoted field or method text is used to describe that view.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welteza.qihuan.R;

public class LoginActivity$$ViewBinder<T extends com.welteza.qihuan.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each assignment replaces it before any listener is
        // attached, so each listener goes on the view just found.
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
        target.etAuthCode = finder.castView(view, R.id.et_auth_code, "field 'etAuthCode'");
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'myOnClick'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        // Clicks arrive through doClick. The debouncing base drops a click that comes right after
        // another one. The single myOnClick then tells the views apart by id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'myOnClick'");
        target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
        // viewLogin and viewRegister are declared as plain View, so the found view is stored
        // without a cast.
        view = finder.findRequiredView(source, R.id.view_login, "field 'viewLogin'");
        target.viewLogin = view;
        view = finder.findRequiredView(source, R.id.view_register, "field 'viewRegister'");
        target.viewRegister = view;
        view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
        target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
        view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister'");
        target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
        view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'myOnClick'");
        target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_login_top, "field 'sdvLoginTop'");
        target.sdvLoginTop = finder.castView(view, R.id.sdv_login_top, "field 'sdvLoginTop'");
        view = finder.findRequiredView(source, R.id.sdv_top_img, "field 'sdvTopImage'");
        target.sdvTopImage = finder.castView(view, R.id.sdv_top_img, "field 'sdvTopImage'");
        view = finder.findRequiredView(source, R.id.et_referrer_phone, "field 'etReferrerPhone'");
        target.etReferrerPhone = finder.castView(view, R.id.et_referrer_phone, "field 'etReferrerPhone'");
        view = finder.findRequiredView(source, R.id.ll_error_hint, "field 'llErrorHint'");
        target.llErrorHint = finder.castView(view, R.id.ll_error_hint, "field 'llErrorHint'");
        view = finder.findRequiredView(source, R.id.tv_error_hint, "field 'tvErrorHint'");
        target.tvErrorHint = finder.castView(view, R.id.tv_error_hint, "field 'tvErrorHint'");
        view = finder.findRequiredView(source, R.id.tv_service_agreement, "field 'tvServiceAgreement' and method 'myOnClick'");
        target.tvServiceAgreement = finder.castView(view, R.id.tv_service_agreement, "field 'tvServiceAgreement'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
        // btn_login, btn_register and iv_error_hint have no field on the activity. Only their
        // click listener is set, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_login, "method 'myOnClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'myOnClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_error_hint, "method 'myOnClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myOnClick(p0);
            }
        });
    }

    /**
     * Sets each of the fifteen fields that bind assigned back to null, dropping the activity's
     * references to the view tree. The click listeners are left in place.
     */
    @Override
    public void unbind(T target) {
        target.etPhone = null;
        target.etAuthCode = null;
        target.tvLogin = null;
        target.tvRegister = null;
        target.viewLogin = null;
        target.viewRegister = null;
        target.llLogin = null;
        target.llRegister = null;
        target.tvSend = null;
        target.sdvLoginTop = null;
        target.sdvTopImage = null;
        target.etReferrerPhone = null;
        target.llErrorHint = null;
        target.tvErrorHint = null;
        target.tvServiceAgreement = null;
    }
}
