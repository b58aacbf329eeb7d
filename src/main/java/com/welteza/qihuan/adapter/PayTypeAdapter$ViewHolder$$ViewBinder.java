/*
 * Connects the four views of a pay-type list row to the fields of a PayTypeAdapter.ViewHolder and
 * sends taps on any of them to the holder's myOnClick. Each view gets its own debouncing listener.
 * bind has to run before the holder's fields are read, and unbind sets the same four fields back
 * to null.
 */
package com.welteza.qihuan.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class PayTypeAdapter$ViewHolder$$ViewBinder<T extends PayTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing rl_click view makes findRequiredView fail, and the quoted text names the field and
    // method in that error; castView then checks that the view has the field's type.
    view = finder.findRequiredView(source, R.id.rl_click, "field 'rlClick' and method 'myOnClick'");
    target.rlClick = finder.castView(view, R.id.rl_click, "field 'rlClick'");
    // The debouncing listener drops quick repeat taps, so a fast double tap sends myOnClick, and
    // with it the Handler message, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage' and method 'myOnClick'");
    target.sdvImage = finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'myOnClick'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_select, "field 'sdvSelect' and method 'myOnClick'");
    target.sdvSelect = finder.castView(view, R.id.sdv_select, "field 'sdvSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the holder's references are cleared here; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.rlClick = null;
    target.sdvImage = null;
    target.tvPayType = null;
    target.sdvSelect = null;
  }
}
