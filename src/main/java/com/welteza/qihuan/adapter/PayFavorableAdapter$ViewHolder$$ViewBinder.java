/*
 * Binds the single tv_text view of a recharge-offer cell into PayFavorableAdapter.ViewHolder and
 * forwards its debounced clicks to myOnClick; unbind clears the field.
 */
package com.welteza.qihuan.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class PayFavorableAdapter$ViewHolder$$ViewBinder<T extends PayFavorableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, with this description, when the cell layout has no tv_text.
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'myOnClick'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvText = null;
  }
}
