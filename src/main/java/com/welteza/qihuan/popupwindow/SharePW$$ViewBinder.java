/*
 * Wires a SharePW popup to the views of its inflated layout. bind looks up each view by id with
 * findRequiredView and assigns the four icon fields through castView. It also gives seven
 * clickable views a DebouncingOnClickListener that forwards to target.myOnClick, which then
 * dispatches on the view id. unbind clears only the four icon fields, so the click listeners stay
 * on the views.
 */
package com.welteza.qihuan.popupwindow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class SharePW$$ViewBinder<T extends SharePW> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, so every id is searched inside the popup's
   * own layout. The quoted field or method name is what the error message names if a required view
   * is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_alipay, "field 'sdvAlipay'");
    target.sdvAlipay = finder.castView(view, R.id.sdv_alipay, "field 'sdvAlipay'");
    view = finder.findRequiredView(source, R.id.sdv_wechat, "field 'sdvWechat'");
    target.sdvWechat = finder.castView(view, R.id.sdv_wechat, "field 'sdvWechat'");
    view = finder.findRequiredView(source, R.id.sdv_wechat_friends, "field 'sdvWechatFriends'");
    target.sdvWechatFriends = finder.castView(view, R.id.sdv_wechat_friends, "field 'sdvWechatFriends'");
    view = finder.findRequiredView(source, R.id.sdv_weibo, "field 'sdvWeibo'");
    target.sdvWeibo = finder.castView(view, R.id.sdv_weibo, "field 'sdvWeibo'");
    // All seven listeners call the same method, so a clickable id added here also needs a matching
    // case in myOnClick, or the tap does nothing.
    view = finder.findRequiredView(source, R.id.ll_wechat, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat_friends, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weibo, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_alipay, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_look_regulation, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_click, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_click, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Nulling the icon references drops the popup's hold on those views after unbinding.
   */
  @Override public void unbind(T target) {
    target.sdvAlipay = null;
    target.sdvWechat = null;
    target.sdvWechatFriends = null;
    target.sdvWeibo = null;
  }
}
