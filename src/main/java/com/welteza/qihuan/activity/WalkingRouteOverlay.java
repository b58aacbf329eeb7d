package com.welteza.qihuan.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.welteza.qihuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map: the path through every step's points as one line, with a
 * start marker and an end marker.
 */
public class WalkingRouteOverlay {

    private final BaiduMap mBaiduMap;
    private WalkingRouteLine mRouteLine;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final List<LatLng> mPoints = new ArrayList<>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    public void addToMap() {
        removeFromMap();
        if (mRouteLine == null)
            return;

        LatLng start = mRouteLine.getStarting() != null ? mRouteLine.getStarting().getLocation() : null;
        LatLng end = mRouteLine.getTerminal() != null ? mRouteLine.getTerminal().getLocation() : null;
        addPoint(start);
        if (mRouteLine.getAllStep() != null) {
            for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    for (LatLng point : step.getWayPoints())
                        addPoint(point);
                }
            }
        }
        addPoint(end);

        if (mPoints.size() >= 2)
            mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(mPoints)
                    .width(10).color(0xAA2BC78B).zIndex(5)));
        if (start != null)
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(start).zIndex(10)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st))));
        if (end != null)
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(end).zIndex(10)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en))));
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlays)
            overlay.remove();
        mOverlays.clear();
        mPoints.clear();
    }

    /**
     * Moves and zooms the map so the whole route is in view.
     */
    public void zoomToSpan() {
        if (mPoints.isEmpty())
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints)
            builder.include(point);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    private void addPoint(LatLng point) {
        // Consecutive repeats (a step ends where the next begins) are drawn once.
        if (point != null && (mPoints.isEmpty() || !sameAs(mPoints.get(mPoints.size() - 1), point)))
            mPoints.add(point);
    }

    private static boolean sameAs(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }
}
