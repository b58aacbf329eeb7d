/*
 * Binds the four password TextViews of the lock-password dialog and sends taps on tv_submit to
 * myOnClick, while unbind clears the four fields.
 */
package com.welteza.qihuan.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class DialogLockPwdActivity$$ViewBinder<T extends DialogLockPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pwd_1, "field 'tvPwd1'");
    target.tvPwd1 = finder.castView(view, R.id.tv_pwd_1, "field 'tvPwd1'");
    view = finder.findRequiredView(source, R.id.tv_pwd_2, "field 'tvPwd2'");
    target.tvPwd2 = finder.castView(view, R.id.tv_pwd_2, "field 'tvPwd2'");
    view = finder.findRequiredView(source, R.id.tv_pwd_3, "field 'tvPwd3'");
    target.tvPwd3 = finder.castView(view, R.id.tv_pwd_3, "field 'tvPwd3'");
    view = finder.findRequiredView(source, R.id.tv_pwd_4, "field 'tvPwd4'");
    target.tvPwd4 = finder.castView(view, R.id.tv_pwd_4, "field 'tvPwd4'");
    // tv_submit has no field, so it is looked up only to attach the listener and is left out of
    // unbind.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'myOnClick'");
    // The debouncing listener drops a tap that arrives too close to the previous one, so a quick
    // double tap calls myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvPwd1 = null;
    target.tvPwd2 = null;
    target.tvPwd3 = null;
    target.tvPwd4 = null;
  }
}
