/*
 * Connects MainActivity's annotated fields and its click handler to the views of the inflated
 * layout. bind looks up each id through the finder, casts the view to the type of the target field
 * and stores it there. For clickable ids it also installs a listener that forwards to the
 * activity's single myOnClick, which tells the views apart by id. unbind clears the same fields
 * again. ButterKnife.bind, called in MainActivity.initView right after setContentView, drives
 * bind, so every id here must exist in that layout by then.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

/**
 * The type parameter lets the binder serve MainActivity or a subclass. It assigns the activity's
 * package-private fields directly, which works only from this same package.
 */
public class MainActivity$$ViewBinder<T extends com.welteza.qihuan.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup. Each setOnClickListener call acts on the view
    // found just before it, so a lookup must come before its listener.
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error. castView then converts the view to the declared field type, inferred
    // from the assignment.
    view = finder.findRequiredView(source, R.id.sdv_title, "field 'sdvTitle'");
    target.sdvTitle = finder.castView(view, R.id.sdv_title, "field 'sdvTitle'");
    view = finder.findRequiredView(source, R.id.sdv_refresh, "field 'sdvRefresh' and method 'myOnClick'");
    target.sdvRefresh = finder.castView(view, R.id.sdv_refresh, "field 'sdvRefresh'");
    // Each listener below captures the final target and passes the clicked view to myOnClick. The
    // debouncing base class drops further clicks on any debounced view until a runnable it posts
    // to the clicked view has run. So two clicks handled in the same main-thread pass invoke
    // myOnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sdv_current_location, "field 'sdvCurrentLocation' and method 'myOnClick'");
    target.sdvCurrentLocation = finder.castView(view, R.id.sdv_current_location, "field 'sdvCurrentLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sdv_guide, "field 'sdvGuide' and method 'myOnClick'");
    target.sdvGuide = finder.castView(view, R.id.sdv_guide, "field 'sdvGuide'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.sdv_top_img, "field 'sdvTopImg' and method 'myOnClick'");
    target.sdvTopImg = finder.castView(view, R.id.sdv_top_img, "field 'sdvTopImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_not_deposit, "field 'rlNotDeposit' and method 'myOnClick'");
    target.rlNotDeposit = finder.castView(view, R.id.rl_not_deposit, "field 'rlNotDeposit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_text, "field 'tvTopText'");
    target.tvTopText = finder.castView(view, R.id.tv_top_text, "field 'tvTopText'");
    view = finder.findRequiredView(source, R.id.ll_bike_type, "field 'llBikeType'");
    target.llBikeType = finder.castView(view, R.id.ll_bike_type, "field 'llBikeType'");
    view = finder.findRequiredView(source, R.id.rl_appointment_bike, "field 'rlAppointmentBike'");
    target.rlAppointmentBike = finder.castView(view, R.id.rl_appointment_bike, "field 'rlAppointmentBike'");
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
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_red_packet, "field 'rlRedPacket' and method 'myOnClick'");
    target.rlRedPacket = finder.castView(view, R.id.rl_red_packet, "field 'rlRedPacket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    // The layout id tv_current_location feeds the field tvLocation, into which the activity writes
    // the reverse-geocoded bike address.
    view = finder.findRequiredView(source, R.id.tv_current_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_current_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_appointment_bike_number, "field 'tvAppointmentBikeNumber'");
    target.tvAppointmentBikeNumber = finder.castView(view, R.id.tv_appointment_bike_number, "field 'tvAppointmentBikeNumber'");
    view = finder.findRequiredView(source, R.id.rl_appointment_success, "field 'rlAppointmentSuccess'");
    target.rlAppointmentSuccess = finder.castView(view, R.id.rl_appointment_success, "field 'rlAppointmentSuccess'");
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
    target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
    target.tvCountDown = finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // The six ids from here to the end get only a click listener and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_unlock, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_left, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_left, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_click, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
  }

  /**
   * Nulls the 25 fields set in bind, so the activity no longer holds its views through them. The
   * click listeners stay attached to the views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.sdvTitle = null;
    target.sdvRefresh = null;
    target.sdvCurrentLocation = null;
    target.sdvGuide = null;
    target.drawerLayout = null;
    target.sdvTopImg = null;
    target.mViewPager = null;
    target.rlNotDeposit = null;
    target.tvTopText = null;
    target.llBikeType = null;
    target.rlAppointmentBike = null;
    target.llClickBike = null;
    target.tvBillingMoney = null;
    target.tvBillingMin = null;
    target.tvDistance = null;
    target.tvDistanceUnit = null;
    target.btnAppointment = null;
    target.rlRedPacket = null;
    target.tvLocation = null;
    target.tvAppointmentBikeNumber = null;
    target.rlAppointmentSuccess = null;
    target.tvBikeNumber = null;
    target.tvAddress = null;
    target.tvCountDown = null;
    target.tvStatus = null;
  }
}
