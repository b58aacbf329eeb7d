/*
 * Connects MainTestActivity's view fields to the views in its inflated layout and sends taps on
 * the six bottom-bar views to the activity's myOnClick. bind looks up each id with
 * findRequiredView, which fails with the given description text if the id is missing, then casts
 * the view into the matching field. unbind nulls the same seven fields. bind has to run after the
 * layout is set, because every lookup is required.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.CustomViewPager;

public class MainTestActivity$$ViewBinder<T extends MainTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pager gets a field but no click listener; only the six tab views below forward clicks.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_main, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.sdv_order, "field 'sdvOrder' and method 'myOnClick'");
    target.sdvOrder = finder.castView(view, R.id.sdv_order, "field 'sdvOrder'");
    // The icon and label of each tab both call the same myOnClick, which tells them apart by view
    // id; the debouncing listener collapses taps that follow each other too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'myOnClick'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_homepage, "field 'sdvHomepage' and method 'myOnClick'");
    target.sdvHomepage = finder.castView(view, R.id.sdv_homepage, "field 'sdvHomepage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_homepage, "field 'tvHomepage' and method 'myOnClick'");
    target.tvHomepage = finder.castView(view, R.id.tv_homepage, "field 'tvHomepage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_my, "field 'sdvMy' and method 'myOnClick'");
    target.sdvMy = finder.castView(view, R.id.sdv_my, "field 'sdvMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my, "field 'tvMy' and method 'myOnClick'");
    target.tvMy = finder.castView(view, R.id.tv_my, "field 'tvMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, so the activity stops holding the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.sdvOrder = null;
    target.tvOrder = null;
    target.sdvHomepage = null;
    target.tvHomepage = null;
    target.sdvMy = null;
    target.tvMy = null;
  }
}
