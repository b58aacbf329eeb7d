/*
 * Wires RegisterActivity's layout to its fields and click handling for ButterKnife. bind looks up
 * each id in source, casts it into the matching field on target, and attaches debouncing click
 * listeners. All three listeners funnel into target.MyOnClick, which then switches on the view id.
 * unbind, called after bind, clears the field references.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import com.welteza.qihuan.R;

public class RegisterActivity$$ViewBinder<T extends com.welteza.qihuan.activity.RegisterActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_validation_code, "field 'etValidationCode'");
    target.etValidationCode = finder.castView(view, R.id.et_validation_code, "field 'etValidationCode'");
    // The validation-code button is both a stored field and a click source, so the same looked-up
    // view is cast into the field and then given a listener; iv_back and btn_submit below get only
    // listeners.
    view = finder.findRequiredView(source, R.id.btn_validation_code, "field 'btnValidationCode' and method 'MyOnClick'");
    target.btnValidationCode = finder.castView(view, R.id.btn_validation_code, "field 'btnValidationCode'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.MyOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_referrer_phone, "field 'etReferrerPhone'");
    target.etReferrerPhone = finder.castView(view, R.id.et_referrer_phone, "field 'etReferrerPhone'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'MyOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.MyOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'MyOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.MyOnClick(p0);
      }
    });
  }

  /**
   * Only the five fields are nulled here; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etPhone = null;
    target.etValidationCode = null;
    target.btnValidationCode = null;
    target.etReferrerPhone = null;
  }
}
