/*
 * Use setData first, then addToMap, then zoomToSpan. addToMap gathers the way points of all steps
 * into mPoints and adds one line and two markers. removeFromMap takes down everything added and
 * clears the points. zoomToSpan fits the map to mPoints, so it only frames a route after addToMap.
 */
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
 * Draws a walking route on the map: the path through every step's way points as one line, with a
 * start marker and an end marker.
 */
public class WalkingRouteOverlay {

    private final BaiduMap mBaiduMap;
    private WalkingRouteLine mRouteLine;
    /**
     * Every overlay added to the map, kept so removeFromMap can take each one off.
     */
    private final List<Overlay> mOverlays = new ArrayList<>();
    /**
     * The route's points, gathered in step order, are shared by the line and by zoomToSpan.
     */
    private final List<LatLng> mPoints = new ArrayList<>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    public void addToMap() {
        // Clearing first means a second addToMap replaces the route instead of stacking a second
        // line and more markers.
        removeFromMap();
        for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep())
            mPoints.addAll(step.getWayPoints());

        // The line sits at z-index 5, below the start and end markers at 10, so the markers stay
        // visible on top.
        mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(mPoints)
                .width(10).color(0xAA2BC78B).zIndex(5)));
        mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
                .zIndex(10).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st))));
        mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
                .zIndex(10).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en))));
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlays)
            overlay.remove();
        mOverlays.clear();
        // The points are cleared too, so zoomToSpan after removal has nothing to frame.
        mPoints.clear();
    }

    /**
     * Moves and zooms the map so the whole route is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints)
            builder.include(point);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
