/*
 * Connects an AppointmentSuccessPW to its inflated layout. It binds four text views to their
 * fields and attaches a debouncing listener on btn_cancel that forwards to target.myOnClick. A
 * missing id makes findRequiredView fail with the given description. unbind clears the fields but
 * not the listener.
 */
package com.welteza.qihuan.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class AppointmentSuccessPW$$ViewBinder<T extends AppointmentSuccessPW> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
    target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
    target.tvCountDown = finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // btn_cancel has no field. It is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvBikeNumber = null;
    target.tvAddress = null;
    target.tvCountDown = null;
    target.tvStatus = null;
  }
}
