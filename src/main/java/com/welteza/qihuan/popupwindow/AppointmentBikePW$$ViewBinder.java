/*
 * Connects an AppointmentBikePW to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching target field. For the booking button, the red-packet row
 * and the rl_click row, it also attaches a debouncing listener that forwards to target.myOnClick,
 * so one method handles all three clicks and tells them apart by view id. unbind nulls the eight
 * fields but leaves the listeners on the views.
 */
package com.welteza.qihuan.popupwindow;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class AppointmentBikePW$$ViewBinder<T extends AppointmentBikePW> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing from source, so every
    // listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_click_bike, "field 'llClickBike'");
    target.llClickBike = finder.castView(view, R.id.ll_click_bike, "field 'llClickBike'");
    view = finder.findRequiredView(source, R.id.tv_billing_money, "field 'tvBillingMoney'");
    target.tvBillingMoney = finder.castView(view, R.id.tv_billing_money, "field 'tvBillingMoney'");
    view = finder.findRequiredView(source, R.id.tv_billing_min, "field 'tvBillingMin'");
    target.tvBillingMin = finder.castView(view, R.id.tv_billing_min, "field 'tvBillingMin'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'");
    target.tvDistanceUnit = finder.castView(view, R.id.tv_distance_unit, "field 'tvDistanceUnit'");
    view = finder.findRequiredView(source, R.id.btn_appointment, "field 'btnAppointment' and method 'myOnClick'");
    target.btnAppointment = finder.castView(view, R.id.btn_appointment, "field 'btnAppointment'");
    // DebouncingOnClickListener ignores further clicks until a runnable posted to the main thread
    // re-enables it, so a quick double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_red_packet, "field 'rlRedPacket' and method 'myOnClick'");
    target.rlRedPacket = finder.castView(view, R.id.rl_red_packet, "field 'rlRedPacket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_current_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_current_location, "field 'tvLocation'");
    // rl_click has no field. It is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.rl_click, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners stay on the views and still reference
    // target.
    target.llClickBike = null;
    target.tvBillingMoney = null;
    target.tvBillingMin = null;
    target.tvDistance = null;
    target.tvDistanceUnit = null;
    target.btnAppointment = null;
    target.rlRedPacket = null;
    target.tvLocation = null;
  }
}
