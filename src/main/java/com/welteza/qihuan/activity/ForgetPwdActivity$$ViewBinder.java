/*
 * Binds ForgetPwdActivity's nine view fields from the inflated layout and sends clicks on five of
 * them to myOnClick; unbind clears the same nine fields. For each id, bind looks the view up,
 * casts it to the field's declared type and stores it on the target. Views that also drive
 * myOnClick get a debouncing listener, while the phone, ID card and two password inputs only get a
 * field. bind must run after the layout exists, because every lookup is required.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws with the quoted description when the id is absent from source. A
        // layout missing any of these ids therefore fails here at bind time, not later with a null
        // field.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops a click that arrives before its re-enable step has run
        // on the main thread, so a quick double tap reaches myOnClick once. All five listeners
        // pass on the clicked view so myOnClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'myOnClick'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_idcard, "field 'etIdCard'");
        target.etIdCard = finder.castView(view, R.id.et_idcard, "field 'etIdCard'");
        view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
        target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
        view = finder.findRequiredView(source, R.id.et_algin_new_pwd, "field 'etAlginNewPwd'");
        target.etAlginNewPwd = finder.castView(view, R.id.et_algin_new_pwd, "field 'etAlginNewPwd'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'myOnClick'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_show_newpwd, "field 'ivShowNewPwd' and method 'myOnClick'");
        target.ivShowNewPwd = finder.castView(view, R.id.iv_show_newpwd, "field 'ivShowNewPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_show_newpwd2, "field 'ivShowNewPwd2' and method 'myOnClick'");
        target.ivShowNewPwd2 = finder.castView(view, R.id.iv_show_newpwd2, "field 'ivShowNewPwd2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The listeners set in bind stay on their views and still
        // hold the target until the views themselves go away.
        target.ivBack = null;
        target.tvTitle = null;
        target.etPhone = null;
        target.etIdCard = null;
        target.etNewPwd = null;
        target.etAlginNewPwd = null;
        target.btnSubmit = null;
        target.ivShowNewPwd = null;
        target.ivShowNewPwd2 = null;
    }
}
