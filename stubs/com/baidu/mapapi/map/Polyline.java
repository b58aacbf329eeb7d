// Stand-in for the Baidu SDK: a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    List<LatLng> points;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
