/*
 * Binds the back icon, the title and the pull-to-refresh list of MyCreditScoreRecordActivity by
 * id. Every lookup is required, so bind fails with the field description if the layout lacks any
 * of them. No click handlers are attached here, since the activity sets the back listener itself,
 * and unbind clears the three fields.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

public class MyCreditScoreRecordActivity$$ViewBinder<T extends MyCreditScoreRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lvRecord = null;
  }
}
