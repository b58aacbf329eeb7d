/*
 * Connects PayActivity's layout views to its fields and routes clicks on fifteen views into its
 * single handler. bind looks up each view by id in source, casts it into the matching target
 * field, and, for clickable views, attaches a listener that forwards the view to target.myOnClick,
 * which then switches on the view's id. unbind clears the thirteen fields that bind assigned. bind
 * has to run before the activity reads any of those fields, because they stay null until then.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

/**
 * T is bounded by PayActivity so bind can assign its package-private view fields and call
 * myOnClick directly.
 */
public class PayActivity$$ViewBinder<T extends com.welteza.qihuan.activity.PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target rather than view, so
    // overwriting it later does not change where earlier clicks go.
    View view;
    // findRequiredView throws if the id is not in source's hierarchy; the quoted text only names
    // the binding in that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This description names both a field and a method because the same view is stored and also
    // made clickable.
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'myOnClick'");
    target.ivWechat = finder.castView(view, R.id.iv_wechat, "field 'ivWechat'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap reaches myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged so myOnClick can tell the fifteen sources
        // apart by getId().
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_alpay, "field 'ivAlpay' and method 'myOnClick'");
    target.ivAlpay = finder.castView(view, R.id.iv_alpay, "field 'ivAlpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // tvBalance gets no listener; it is only read and written as a display field.
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'myOnClick'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left_top, "field 'tvLeftTop' and method 'myOnClick'");
    target.tvLeftTop = finder.castView(view, R.id.tv_left_top, "field 'tvLeftTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left_bottom, "field 'tvLeftBottom' and method 'myOnClick'");
    target.tvLeftBottom = finder.castView(view, R.id.tv_left_bottom, "field 'tvLeftBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_center, "field 'llCenter' and method 'myOnClick'");
    target.llCenter = finder.castView(view, R.id.ll_center, "field 'llCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center_top, "field 'tvCenterTop' and method 'myOnClick'");
    target.tvCenterTop = finder.castView(view, R.id.tv_center_top, "field 'tvCenterTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center_bottom, "field 'tvCenterBottom' and method 'myOnClick'");
    target.tvCenterBottom = finder.castView(view, R.id.tv_center_bottom, "field 'tvCenterBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'myOnClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right_top, "field 'tvRightTop' and method 'myOnClick'");
    target.tvRightTop = finder.castView(view, R.id.tv_right_top, "field 'tvRightTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right_bottom, "field 'tvRightBottom' and method 'myOnClick'");
    target.tvRightBottom = finder.castView(view, R.id.tv_right_bottom, "field 'tvRightBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // iv_back, rl_alpay, rl_wechat and btn_submit are looked up only to attach listeners; no field
    // keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alpay, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the thirteen stored fields are cleared; listeners stay attached to the views, and they
   * still reference target.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivWechat = null;
    target.ivAlpay = null;
    target.tvBalance = null;
    target.llLeft = null;
    target.tvLeftTop = null;
    target.tvLeftBottom = null;
    target.llCenter = null;
    target.tvCenterTop = null;
    target.tvCenterBottom = null;
    target.llRight = null;
    target.tvRightTop = null;
    target.tvRightBottom = null;
  }
}
