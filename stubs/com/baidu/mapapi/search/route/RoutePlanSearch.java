// Stand-in for the Baidu SDK: route planning; a walk is the straight line between its ends.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    private static final double WALKING_SPEED = 1.25; // metres per second, about 4.5 km/h

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Plans a walk as one step straight from start to end: great-circle length, time at walking
     * pace. The result reaches the listener on the main looper; ends without a point give
     * RESULT_NOT_FOUND.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
            int duration = (int) Math.round(distance / WALKING_SPEED);

            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
            step.setEntrance(RouteNode.location(from));
            step.setExit(RouteNode.location(to));
            step.setWayPoints(new ArrayList<>(Arrays.asList(from, to)));
            step.setDistance(distance);
            step.setDuration(duration);

            WalkingRouteLine line = new WalkingRouteLine();
            line.setStarting(RouteNode.location(from));
            line.setTerminal(RouteNode.location(to));
            line.setSteps(new ArrayList<>(Collections.singletonList(step)));
            line.setDistance(distance);
            line.setDuration(duration);
            result.routeLines.add(line);
        }
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetWalkingRouteResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
