/*
 * Connects the about screen's layout to its activity. bind looks up four views by id into the
 * target's fields and routes clicks on the back icon and the site row to the same myOnClick, which
 * tells them apart by view id. unbind clears the fields again.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class AboutUsActivity$$ViewBinder<T extends com.welteza.qihuan.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, so a renamed or removed view
    // fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sdv_logo, "field 'sdvLogo'");
    target.sdvLogo = finder.castView(view, R.id.sdv_logo, "field 'sdvLogo'");
    view = finder.findRequiredView(source, R.id.tv_service_no, "field 'tvServiceNo'");
    target.tvServiceNo = finder.castView(view, R.id.tv_service_no, "field 'tvServiceNo'");
    view = finder.findRequiredView(source, R.id.tv_official_site, "field 'tvOfficialSite'");
    target.tvOfficialSite = finder.castView(view, R.id.tv_official_site, "field 'tvOfficialSite'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    // The debouncing listener ignores a click that arrives too soon after another, so a double tap
    // does not run myOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_official_site, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.sdvLogo = null;
    target.tvServiceNo = null;
    target.tvOfficialSite = null;
  }
}
