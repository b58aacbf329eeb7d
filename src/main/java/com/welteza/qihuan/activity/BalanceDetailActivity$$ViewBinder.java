/*
 * Binds the balance detail screen's back icon, title and record list into the activity's fields by
 * id, and fails at bind time if any of them is missing from the layout. unbind sets all three back
 * to null, and no click handlers are attached here.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welteza.qihuan.R;

public class BalanceDetailActivity$$ViewBinder<T extends com.welteza.qihuan.activity.BalanceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_record, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.listView = null;
  }
}
