/*
 * Binds the billing screen's views to the target activity's fields, then routes clicks on the back
 * arrow and the service button to its myOnClick. findRequiredView raises an error naming the
 * quoted field or method when a view is missing, and castView converts the view to the field's
 * declared type. unbind clears the fields again, but leaves the click listeners on the views.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

/**
 * The type parameter lets the same binder fill subclasses of BillingActivity, because it writes to
 * the inherited package-visible fields.
 */
public class BillingActivity$$ViewBinder<T extends BillingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // The inferred cast turns the map id into a MapView, so that layout id must hold a map
        // view or binding fails.
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'");
        target.tvDistanceUnit = finder.castView(view, R.id.tv_distance_unit, "field 'tvDistanceUnit'");
        view = finder.findRequiredView(source, R.id.tv_h, "field 'tvH'");
        target.tvH = finder.castView(view, R.id.tv_h, "field 'tvH'");
        view = finder.findRequiredView(source, R.id.tv_h_unit, "field 'tvHUnit'");
        target.tvHUnit = finder.castView(view, R.id.tv_h_unit, "field 'tvHUnit'");
        view = finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
        target.tvMin = finder.castView(view, R.id.tv_min, "field 'tvMin'");
        view = finder.findRequiredView(source, R.id.tv_s, "field 'tvS'");
        target.tvS = finder.castView(view, R.id.tv_s, "field 'tvS'");
        view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
        target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
        view = finder.findRequiredView(source, R.id.sdv_guide, "field 'sdvGuide'");
        target.sdvGuide = finder.castView(view, R.id.sdv_guide, "field 'sdvGuide'");
        // The description names both the field and the click method because a missing view breaks
        // both bindings.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_gprs_hint, "field 'tvGprsHint'");
        target.tvGprsHint = finder.castView(view, R.id.tv_gprs_hint, "field 'tvGprsHint'");
        // The service button has no field, only a click binding, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.sdv_service, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled. The views and their listeners stay attached to the layout.
        target.tvTitle = null;
        target.mMapView = null;
        target.tvDistance = null;
        target.tvDistanceUnit = null;
        target.tvH = null;
        target.tvHUnit = null;
        target.tvMin = null;
        target.tvS = null;
        target.tvBikeNumber = null;
        target.sdvGuide = null;
        target.ivBack = null;
        target.tvGprsHint = null;
    }
}
