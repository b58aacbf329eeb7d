/*
 * Connects VerificationInfoActivity's annotated fields and its click handler to views in the
 * inflated layout. bind looks up each id in the source and, where the field is narrower than View,
 * casts it. It stores each view on the target, then attaches click listeners that forward four
 * buttons to myOnClick. unbind later drops the stored references. The activity drives bind through
 * ButterKnife.bind, so it has to run after setContentView.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

/**
 * The type parameter lets one binder serve the activity or a subclass, since it only touches
 * fields and a method the activity declares.
 */
public class VerificationInfoActivity$$ViewBinder<T extends VerificationInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error naming the quoted field when an id is absent, so every id
   * here must exist in activity_verification_info; the quoted text only feeds that message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The six connector bars are kept as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.view_4, "field 'view4'");
    target.view4 = view;
    view = finder.findRequiredView(source, R.id.view_5, "field 'view5'");
    target.view5 = view;
    view = finder.findRequiredView(source, R.id.view_6, "field 'view6'");
    target.view6 = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts the found View to the field's declared type, for example TextView for
    // tvTitle, and reports the same description if the types disagree.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone'");
    target.ivPhone = finder.castView(view, R.id.iv_phone, "field 'ivPhone'");
    view = finder.findRequiredView(source, R.id.iv_pay_deposit, "field 'ivPayDeposit'");
    target.ivPayDeposit = finder.castView(view, R.id.iv_pay_deposit, "field 'ivPayDeposit'");
    view = finder.findRequiredView(source, R.id.iv_real_name, "field 'ivRealName'");
    target.ivRealName = finder.castView(view, R.id.iv_real_name, "field 'ivRealName'");
    view = finder.findRequiredView(source, R.id.iv_immediately, "field 'ivImmediatelyUse'");
    target.ivImmediatelyUse = finder.castView(view, R.id.iv_immediately, "field 'ivImmediatelyUse'");
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit'");
    target.tvDeposit = finder.castView(view, R.id.tv_deposit, "field 'tvDeposit'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'etIdCard'");
    target.etIdCard = finder.castView(view, R.id.et_idcard, "field 'etIdCard'");
    view = finder.findRequiredView(source, R.id.ll_pay_deposit, "field 'llPayDeposit'");
    target.llPayDeposit = finder.castView(view, R.id.ll_pay_deposit, "field 'llPayDeposit'");
    view = finder.findRequiredView(source, R.id.ll_realname, "field 'llRealname'");
    target.llRealname = finder.castView(view, R.id.ll_realname, "field 'llRealname'");
    view = finder.findRequiredView(source, R.id.ll_immediate_use, "field 'llImmediateUse'");
    target.llImmediateUse = finder.castView(view, R.id.ll_immediate_use, "field 'llImmediateUse'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    // From here the lookups only attach listeners; the description names the method, and no field
    // keeps these buttons.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit_auth, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit_deposit, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    // All four buttons share myOnClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_submit_immediate_use, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
  }

  /**
   * Only the 18 field references are cleared; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.tvTitle = null;
    target.ivPhone = null;
    target.ivPayDeposit = null;
    target.ivRealName = null;
    target.ivImmediatelyUse = null;
    target.tvDeposit = null;
    target.etName = null;
    target.etIdCard = null;
    target.llPayDeposit = null;
    target.llRealname = null;
    target.llImmediateUse = null;
    target.mListView = null;
  }
}
