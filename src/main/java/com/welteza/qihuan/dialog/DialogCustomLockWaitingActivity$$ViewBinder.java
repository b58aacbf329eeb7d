/*
 * Copies the progress-bar view with id tbrProgressBar into the activity's
 * twoBallRotationProgressBar field on bind, and clears that field on unbind so the view is no
 * longer held.
 */
package com.welteza.qihuan.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.TwoBallRotationProgressBar;

public class DialogCustomLockWaitingActivity$$ViewBinder<T extends DialogCustomLockWaitingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails when the layout has no view with this id; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.tbrProgressBar, "field 'twoBallRotationProgressBar'");
    target.twoBallRotationProgressBar = finder.castView(view, R.id.tbrProgressBar, "field 'twoBallRotationProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.twoBallRotationProgressBar = null;
  }
}
