/*
 * Connects one user-manual list row to a UserManualAdapter.ViewHolder: the title text, the arrow
 * image, the clickable row layout and the nested ExpandListView. bind gives the title, the arrow
 * and the row layout each a debounced click listener. All three listeners call the same myOnClick,
 * so a tap on any of them has the same effect. unbind clears all four fields.
 */
package com.welteza.qihuan.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.ExpandListView;

public class UserManualAdapter$ViewHolder$$ViewBinder<T extends UserManualAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'myOnClick'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_arrow, "field 'sdvArrow' and method 'myOnClick'");
    target.sdvArrow = finder.<SimpleDraweeView>castView(view, R.id.sdv_arrow, "field 'sdvArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_click, "field 'rlClick' and method 'myOnClick'");
    target.rlClick = finder.<RelativeLayout>castView(view, R.id.rl_click, "field 'rlClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The nested list is only stored; it gets no click listener here.
    view = finder.findRequiredView(source, R.id.lv_item, "field 'lvItem'");
    target.lvItem = finder.<ExpandListView>castView(view, R.id.lv_item, "field 'lvItem'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.sdvArrow = null;
    target.rlClick = null;
    target.lvItem = null;
  }
}
