/*
 * Wires the credit score screen's views to CreditScoreActivity. bind finds each view by id and
 * stores the four text views and three image views in the target's fields. It gives five views a
 * debounced click listener that forwards to the shared myOnClick, which tells them apart by id.
 * unbind nulls every stored field. The views that only got listeners (look-credit text, back icon,
 * free-deposit button) have no field to clear.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class CreditScoreActivity$$ViewBinder<T extends com.welteza.qihuan.activity.CreditScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_score_count, "field 'tvScoreCount'");
    target.tvScoreCount = finder.castView(view, R.id.tv_score_count, "field 'tvScoreCount'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_score_change, "field 'tvScoreChange'");
    target.tvScoreChange = finder.castView(view, R.id.tv_score_change, "field 'tvScoreChange'");
    // The rules and negative-record images are both stored and clickable, so one lookup gives each
    // a field and a listener.
    view = finder.findRequiredView(source, R.id.sdv_rules, "field 'sdvRules' and method 'myOnClick'");
    target.sdvRules = finder.castView(view, R.id.sdv_rules, "field 'sdvRules'");
    // DebouncingOnClickListener ignores a second tap that arrives right after the first, so a
    // double tap does not start two screens or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_negative, "field 'sdvNegative' and method 'myOnClick'");
    target.sdvNegative = finder.castView(view, R.id.sdv_negative, "field 'sdvNegative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_score_bg, "field 'sdvScoreBg'");
    target.sdvScoreBg = finder.castView(view, R.id.sdv_score_bg, "field 'sdvScoreBg'");
    view = finder.findRequiredView(source, R.id.tv_look_credit, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The free-deposit button only gets a listener; its score check happens in myOnClick.
    view = finder.findRequiredView(source, R.id.btn_free_deposit_use_bike, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvScoreCount = null;
    target.tvDate = null;
    target.tvScoreChange = null;
    target.sdvRules = null;
    target.sdvNegative = null;
    target.sdvScoreBg = null;
  }
}
