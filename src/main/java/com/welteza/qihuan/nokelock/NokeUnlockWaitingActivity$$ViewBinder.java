/*
 * Connects the waiting screen's widgets to its fields. bind looks up six views by resource id in
 * the given source and casts each into the matching field of the target. It also gives the back
 * icon a debounced click listener that forwards to myOnClick. unbind sets the same six fields back
 * to null.
 */
package com.welteza.qihuan.nokelock;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class NokeUnlockWaitingActivity$$ViewBinder<T extends NokeUnlockWaitingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays attached to
        // the back icon view.
        target.ivBack = null;
        target.tvTitle = null;
        target.progressBar = null;
        target.tvProgressBar = null;
        target.tvUnlockStatus = null;
        target.tvBikeNumber = null;
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the click method, so any lookup problem
        // reported for this id points at both bindings.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener filters out rapid repeat taps before calling doClick, so a
        // quick double tap on the back icon reaches myOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressBar'");
        target.tvProgressBar = finder.castView(view, R.id.tv_progressbar, "field 'tvProgressBar'");
        view = finder.findRequiredView(source, R.id.tv_unlock_status, "field 'tvUnlockStatus'");
        target.tvUnlockStatus = finder.castView(view, R.id.tv_unlock_status, "field 'tvUnlockStatus'");
        view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
        target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
    }
}
