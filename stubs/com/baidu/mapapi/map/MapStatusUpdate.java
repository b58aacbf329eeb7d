// Stand-in for the Baidu SDK: a change of the map status, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;

    private final MapStatus status;      // target and/or zoom to set
    private final LatLngBounds bounds;   // or a rectangle to fit in the view

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status after this update, from the current one and the map view's size in pixels. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        LatLng target = current.target;
        float zoom = current.zoom;
        if (status != null) {
            if (status.target != null) target = status.target;
            if (!Float.isNaN(status.zoom)) zoom = status.zoom;
        } else if (bounds != null) {
            target = bounds.getCenter();
            if (width > 0 && height > 0) {
                // A zoom level z shows 2^(18 - z) metres per pixel.
                double spanX = DistanceUtil.getDistance(new LatLng(target.latitude, bounds.southwest.longitude),
                        new LatLng(target.latitude, bounds.northeast.longitude));
                double spanY = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, target.longitude),
                        new LatLng(bounds.northeast.latitude, target.longitude));
                double metresPerPixel = Math.max(spanX / width, spanY / height);
                if (metresPerPixel > 0)
                    zoom = (float) (18 - Math.log(metresPerPixel) / Math.log(2));
            }
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new MapStatus(target, zoom);
    }
}
