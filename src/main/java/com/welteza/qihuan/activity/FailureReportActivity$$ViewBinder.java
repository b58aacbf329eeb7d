/*
 * Connects FailureReportActivity to its layout. bind finds each required view by id in source,
 * casts it to the field's type and assigns it to the activity, then routes taps on the back and
 * submit views to myOnClick. unbind clears those fields again. A view missing from the layout
 * makes findRequiredView throw during bind.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.ExpandGridView;

public class FailureReportActivity$$ViewBinder<T extends FailureReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gv_failure, "field 'gvFailure'");
    target.gvFailure = finder.castView(view, R.id.gv_failure, "field 'gvFailure'");
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gvImage'");
    target.gvImage = finder.castView(view, R.id.gv_image, "field 'gvImage'");
    view = finder.findRequiredView(source, R.id.et_bike_no, "field 'etBikeNo'");
    target.etBikeNo = finder.castView(view, R.id.et_bike_no, "field 'etBikeNo'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    // DebouncingOnClickListener drops taps that follow too quickly after one already handled, so a
    // double tap on submit reaches myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.gvFailure = null;
    target.gvImage = null;
    target.etBikeNo = null;
    target.etRemark = null;
  }
}
