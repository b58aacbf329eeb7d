/*
 * Connects BikeUnlockActivity's view fields and click handlers to its inflated layout, in the
 * ButterKnife binder form. bind looks up each id on the source through the Finder and casts it
 * into the matching field on the target. For the clickable ids it also attaches a
 * DebouncingOnClickListener that forwards to myOnClick. unbind later clears the same eleven
 * fields. bind must run after the activity has set its layout, because every lookup is a required
 * one and ButterKnife throws when an id is not found.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class BikeUnlockActivity$$ViewBinder<T extends BikeUnlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View local is reused for every lookup. The description string passed with each id
    // names the field or method only so the error raised for a missing view can say what needed
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage'");
    target.sdvImage = finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
    view = finder.findRequiredView(source, R.id.gv_bikeno, "field 'gvBikeNo'");
    target.gvBikeNo = finder.castView(view, R.id.gv_bikeno, "field 'gvBikeNo'");
    view = finder.findRequiredView(source, R.id.rl_num_input, "field 'rlNumInput'");
    target.rlNumInput = finder.castView(view, R.id.rl_num_input, "field 'rlNumInput'");
    // sdv_light is both a stored field and a click target, so the found view is cast into the
    // field and then given a listener. The description names both uses.
    view = finder.findRequiredView(source, R.id.sdv_light, "field 'sdvLight' and method 'myOnClick'");
    target.sdvLight = finder.castView(view, R.id.sdv_light, "field 'sdvLight'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a rapid double tap reaches myOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every listener in this method forwards to the same myOnClick, which tells the views
        // apart by their id.
        target.myOnClick(p0);
      }
    });
    // sdv_scan_unlock is handled like sdv_light: it is stored as a field and also forwards its
    // clicks.
    view = finder.findRequiredView(source, R.id.sdv_scan_unlock, "field 'sdvScanUnlock' and method 'myOnClick'");
    target.sdvScanUnlock = finder.castView(view, R.id.sdv_scan_unlock, "field 'sdvScanUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
    target.rlUnlockWaiting = finder.castView(view, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
    view = finder.findRequiredView(source, R.id.sdv_bike, "field 'sdvBike'");
    target.sdvBike = finder.castView(view, R.id.sdv_bike, "field 'sdvBike'");
    view = finder.findRequiredView(source, R.id.sdv_line, "field 'sdvLine'");
    target.sdvLine = finder.castView(view, R.id.sdv_line, "field 'sdvLine'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressBar'");
    target.tvProgressBar = finder.castView(view, R.id.tv_progressbar, "field 'tvProgressBar'");
    // From iv_back onward the views are only click targets with no field, so each is found and
    // given a listener but never stored on the target.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unlock, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    // btn_0 to btn_9 are the digit keys of the bike-number keypad. Each forwards to myOnClick,
    // which appends its digit through setBikeNo.
    view = finder.findRequiredView(source, R.id.btn_1, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_2, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_3, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_4, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_5, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_6, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_7, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_8, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_9, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_0, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    // btn_submit and the id below it complete the keypad. myOnClick checks the number for one and
    // removes the last digit for the other.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delect, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.sdvImage = null;
    target.gvBikeNo = null;
    target.rlNumInput = null;
    target.sdvLight = null;
    target.sdvScanUnlock = null;
    target.rlUnlockWaiting = null;
    target.sdvBike = null;
    target.sdvLine = null;
    target.progressBar = null;
    target.tvProgressBar = null;
  }
}
