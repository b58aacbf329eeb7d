/*
 * Binds the progress overlay and the pay-type ListView of the order-pay dialog into the activity's
 * fields; no click listeners are set here.
 */
package com.welteza.qihuan.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.welteza.qihuan.R;

public class DialogOrderPayActivity$$ViewBinder<T extends DialogOrderPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout missing either one makes bind throw.
    view = finder.findRequiredView(source, R.id.rl_progressbar, "field 'rlProgressbar'");
    target.rlProgressbar = finder.castView(view, R.id.rl_progressbar, "field 'rlProgressbar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.rlProgressbar = null;
    target.mListView = null;
  }
}
