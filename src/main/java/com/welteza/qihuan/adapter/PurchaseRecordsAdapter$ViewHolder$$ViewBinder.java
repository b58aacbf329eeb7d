/*
 * Connects the eleven views of a purchase-record row to the fields of a
 * PurchaseRecordsAdapter.ViewHolder. It finds each view by id in order and casts it to its field's
 * type. Only the row container rl_click gets a click listener; the other ten views just display
 * data. unbind sets all eleven fields to null, so the holder must not be used for drawing after
 * that.
 */
package com.welteza.qihuan.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class PurchaseRecordsAdapter$ViewHolder$$ViewBinder<T extends PurchaseRecordsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any of these ids is missing from the inflated layout, findRequiredView fails at bind time
    // and names the field in the error, so the layout and the holder fields must match.
    view = finder.findRequiredView(source, R.id.tv_card_money, "field 'tvCardMoney'");
    target.tvCardMoney = finder.castView(view, R.id.tv_card_money, "field 'tvCardMoney'");
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
    view = finder.findRequiredView(source, R.id.tv_ride_count, "field 'tvRideCount'");
    target.tvRideCount = finder.castView(view, R.id.tv_ride_count, "field 'tvRideCount'");
    view = finder.findRequiredView(source, R.id.tv_ride_valid_time, "field 'tvRideValidTime'");
    target.tvRideValidTime = finder.castView(view, R.id.tv_ride_valid_time, "field 'tvRideValidTime'");
    view = finder.findRequiredView(source, R.id.tv_card_remaining_times, "field 'tvCardRemainingTimes'");
    target.tvCardRemainingTimes = finder.castView(view, R.id.tv_card_remaining_times, "field 'tvCardRemainingTimes'");
    view = finder.findRequiredView(source, R.id.tv_card_remaining_times_hint, "field 'tvCardRemainingTimesHint'");
    target.tvCardRemainingTimesHint = finder.castView(view, R.id.tv_card_remaining_times_hint, "field 'tvCardRemainingTimesHint'");
    view = finder.findRequiredView(source, R.id.tv_expiration_date, "field 'tvExpirationDate'");
    target.tvExpirationDate = finder.castView(view, R.id.tv_expiration_date, "field 'tvExpirationDate'");
    view = finder.findRequiredView(source, R.id.ll_not_invalid, "field 'llNotInvalid'");
    target.llNotInvalid = finder.castView(view, R.id.ll_not_invalid, "field 'llNotInvalid'");
    view = finder.findRequiredView(source, R.id.tv_invalid, "field 'tvInvalid'");
    target.tvInvalid = finder.castView(view, R.id.tv_invalid, "field 'tvInvalid'");
    // This is the only view whose description also names myOnClick; the debouncing listener sends
    // taps to the holder and drops quick repeats.
    view = finder.findRequiredView(source, R.id.rl_click, "field 'rlClick' and method 'myOnClick'");
    target.rlClick = finder.castView(view, R.id.rl_click, "field 'rlClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    // The card image is bound after the click block with the same view variable; it gets no
    // listener, so tapping the image itself does nothing unless the tap falls through to a
    // clickable parent.
    view = finder.findRequiredView(source, R.id.sdv_ride_card, "field 'sdvRideCard'");
    target.sdvRideCard = finder.castView(view, R.id.sdv_ride_card, "field 'sdvRideCard'");
  }

  /**
   * Only the holder's fields are set to null; the listener set on rl_click stays on the view.
   */
  @Override public void unbind(T target) {
    target.tvCardMoney = null;
    target.tvCardType = null;
    target.tvRideCount = null;
    target.tvRideValidTime = null;
    target.tvCardRemainingTimes = null;
    target.tvCardRemainingTimesHint = null;
    target.tvExpirationDate = null;
    target.llNotInvalid = null;
    target.tvInvalid = null;
    target.rlClick = null;
    target.sdvRideCard = null;
  }
}
