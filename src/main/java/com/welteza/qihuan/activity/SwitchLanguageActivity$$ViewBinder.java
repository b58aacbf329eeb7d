/*
 * Connects a SwitchLanguageActivity to its inflated layout. bind looks up each required view by id
 * and stores the four text views in the target's fields. It gives those four, the three row
 * containers and the back icon a debouncing click listener, and every listener forwards to the one
 * myOnClick handler, which branches on the view id. unbind clears only the four stored fields.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class SwitchLanguageActivity$$ViewBinder<T extends SwitchLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method for that error, so renaming a field or id in the activity must be
    // matched here.
    view = finder.findRequiredView(source, R.id.tv_simple_chinese, "field 'tvSimpleChinese' and method 'myOnClick'");
    target.tvSimpleChinese = finder.castView(view, R.id.tv_simple_chinese, "field 'tvSimpleChinese'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one from the same
    // binder is still being handled, so a double tap cannot run myOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taiwan, "field 'tvTaiwan' and method 'myOnClick'");
    target.tvTaiwan = finder.castView(view, R.id.tv_taiwan, "field 'tvTaiwan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_english, "field 'tvEnglish' and method 'myOnClick'");
    target.tvEnglish = finder.castView(view, R.id.tv_english, "field 'tvEnglish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'myOnClick'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The row containers and the back icon get listeners but no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rlayout_simple_chinese, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_taiwan, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_english, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners stay attached to the views and still hold
   * the target until the views themselves go away.
   */
  @Override public void unbind(T target) {
    target.tvSimpleChinese = null;
    target.tvTaiwan = null;
    target.tvEnglish = null;
    target.tvTitle = null;
  }
}
