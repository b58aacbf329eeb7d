/*
 * Connects ScanUnlockActivity to its inflated layout. bind looks up each view by resource id and
 * stores it in the matching activity field. For the six clickable ids it also attaches a listener
 * that forwards to the activity's myOnClick, where the view id decides the action. unbind must
 * come after bind; it clears only the stored fields and leaves the listeners on the views.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class ScanUnlockActivity$$ViewBinder<T extends ScanUnlockActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that includes the given description when the id is
        // not found in source, so every id here must exist in the layout. The single local view is
        // reused for each lookup.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.sdv_bluetooth, "field 'sdvBluetooth' and method 'myOnClick'");
        target.sdvBluetooth = finder.castView(view, R.id.sdv_bluetooth, "field 'sdvBluetooth'");
        // DebouncingOnClickListener blocks further clicks on debounced views until a posted
        // re-enable runs, so a fast double tap reaches myOnClick once. doClick passes the tapped
        // view so myOnClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_arrow, "field 'sdvArrow' and method 'myOnClick'");
        target.sdvArrow = finder.castView(view, R.id.sdv_arrow, "field 'sdvArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_light, "field 'sdvLight' and method 'myOnClick'");
        target.sdvLight = finder.castView(view, R.id.sdv_light, "field 'sdvLight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_bike_number, "field 'sdvBikeNumber' and method 'myOnClick'");
        target.sdvBikeNumber = finder.castView(view, R.id.sdv_bike_number, "field 'sdvBikeNumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // These five views are stored in fields but get no click listener.
        view = finder.findRequiredView(source, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
        target.rlUnlockWaiting = finder.castView(view, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
        view = finder.findRequiredView(source, R.id.sdv_bike, "field 'sdvBike'");
        target.sdvBike = finder.castView(view, R.id.sdv_bike, "field 'sdvBike'");
        view = finder.findRequiredView(source, R.id.sdv_line, "field 'sdvLine'");
        target.sdvLine = finder.castView(view, R.id.sdv_line, "field 'sdvLine'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressBar'");
        target.tvProgressBar = finder.castView(view, R.id.tv_progressbar, "field 'tvProgressBar'");
        // iv_back and rl_bluetooth only get listeners; the activity has no field for them, so
        // unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bluetooth, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views; code that touches these
        // fields after unbind would throw NullPointerException.
        target.tvTitle = null;
        target.sdvBluetooth = null;
        target.sdvArrow = null;
        target.sdvLight = null;
        target.sdvBikeNumber = null;
        target.rlUnlockWaiting = null;
        target.sdvBike = null;
        target.sdvLine = null;
        target.progressBar = null;
        target.tvProgressBar = null;
    }
}
