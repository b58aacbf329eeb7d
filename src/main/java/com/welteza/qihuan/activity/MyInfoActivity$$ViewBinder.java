/*
 * Binds the views of MyInfoActivity's layout to its fields and routes clicks to its click handler.
 * bind looks up each view by id in the source, casts it into the matching field, and for clickable
 * ids attaches a debounced listener that calls target.myOnClick with the clicked view, so one
 * method receives every click and tells them apart by id. unbind clears the fields again.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

/**
 * T is bounded by MyInfoActivity so the code can write its package-visible view fields and call
 * myOnClick directly.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup, so each listener must be attached right after its own
    // findRequiredView and before the next lookup replaces the view.
    View view;
    // The description string names the field, and the method where one is bound, for the error
    // ButterKnife reports when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView casts to the field's declared type, so a layout view of another class fails here
    // instead of later.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // Avatar, nickname, sex, birthday, phone, real-name and version rows are both stored in a
    // field and made clickable.
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar' and method 'myOnClick'");
    target.sdvAvatar = finder.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so one tap does
    // not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same myOnClick, which switches on the view id; a new clickable
        // id needs a case there as well as an entry here.
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'myOnClick'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'myOnClick'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'myOnClick'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'myOnClick'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_another_name, "field 'tvAnotherName' and method 'myOnClick'");
    target.tvAnotherName = finder.castView(view, R.id.tv_another_name, "field 'tvAnotherName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The top image, user icon and new-version label are stored in fields only and get no
    // listener.
    view = finder.findRequiredView(source, R.id.sdv_top_img, "field 'sdvTopImg'");
    target.sdvTopImg = finder.castView(view, R.id.sdv_top_img, "field 'sdvTopImg'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'myOnClick'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    // From here on the views are bound only for clicks: the row containers, logout button and back
    // icon get a listener but no field.
    view = finder.findRequiredView(source, R.id.rl_nickname, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The logout button follows the same path as the rows; myOnClick opens the logout dialog
    // screen for this id.
    view = finder.findRequiredView(source, R.id.btn_loginout, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_another_name, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The back icon's click reaches myOnClick, which finishes the activity.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * unbind clears only the twelve view fields; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the activity from holding views after unbinding.
    target.tvTitle = null;
    target.tvName = null;
    target.sdvAvatar = null;
    target.tvNickname = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvPhone = null;
    target.tvAnotherName = null;
    target.sdvTopImg = null;
    target.tvVersion = null;
    target.ivUser = null;
    target.tvNewVersion = null;
  }
}
