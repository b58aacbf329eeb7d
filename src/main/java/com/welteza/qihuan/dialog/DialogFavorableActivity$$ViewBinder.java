/*
 * Binds the promotional dialog's banner and close views into the activity's fields and sends close
 * taps to myOnClick, while unbind sets both fields back to null.
 */
package com.welteza.qihuan.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class DialogFavorableActivity$$ViewBinder<T extends DialogFavorableActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the dialog_favorable layout must contain
    // both sib_images and sdv_close.
    view = finder.findRequiredView(source, R.id.sib_images, "field 'sibImages'");
    target.sibImages = finder.castView(view, R.id.sib_images, "field 'sibImages'");
    view = finder.findRequiredView(source, R.id.sdv_close, "field 'sdvClose' and method 'myOnClick'");
    target.sdvClose = finder.castView(view, R.id.sdv_close, "field 'sdvClose'");
    // The debouncing listener drops a second tap that arrives too close to the first, so a quick
    // double tap on close calls myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.sibImages = null;
    target.sdvClose = null;
  }
}
