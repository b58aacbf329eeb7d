/*
 * Connects one upload-image grid cell to a UploadImageAdapter.ViewHolder. bind looks up the image,
 * the remove button and the remove frame by id and stores them in the holder's fields. It routes
 * debounced clicks on the remove button to myOnClick. unbind clears the same three fields.
 */
package com.welteza.qihuan.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class UploadImageAdapter$ViewHolder$$ViewBinder<T extends UploadImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage'");
    target.sdvImage = finder.<SimpleDraweeView>castView(view, R.id.sdv_image, "field 'sdvImage'");
    view = finder.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'myOnClick'");
    target.btnRemove = finder.<Button>castView(view, R.id.btn_remove, "field 'btnRemove'");
    // The listener goes on the same view just found for btn_remove, so a tap calls myOnClick on
    // the holder this bind call filled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_remove, "field 'flRemove'");
    target.flRemove = finder.<FrameLayout>castView(view, R.id.fl_remove, "field 'flRemove'");
  }

  @Override public void unbind(T target) {
    target.sdvImage = null;
    target.btnRemove = null;
    target.flRemove = null;
  }
}
