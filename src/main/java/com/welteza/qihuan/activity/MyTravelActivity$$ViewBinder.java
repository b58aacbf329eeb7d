/*
 * Connects MyTravelActivity to its layout: it looks up the title text view and the water-drop list
 * in the given source and stores them in the activity's fields. It also wires the back button to
 * myOnClick. unbind clears the two fields but leaves the click listener on the back button.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

public class MyTravelActivity$$ViewBinder<T extends MyTravelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the member in the error that ButterKnife raises when the view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_waterdrop, "field 'lvWaterdrop'");
    target.lvWaterdrop = finder.castView(view, R.id.lv_waterdrop, "field 'lvWaterdrop'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    // The debouncing wrapper suppresses rapid repeated clicks before forwarding the view to
    // myOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.lvWaterdrop = null;
  }
}
