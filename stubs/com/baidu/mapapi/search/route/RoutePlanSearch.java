// Stand-in for the Baidu SDK: route planning; a walk is the straight line between its ends.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Plans a walk as one step straight from start to end. The result reaches the listener on the
     * main looper; ends without a point give RESULT_NOT_FOUND.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null) return false;
        WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
            step.setWayPoints(new ArrayList<>(Arrays.asList(from, to)));

            WalkingRouteLine line = new WalkingRouteLine();
            line.setStarting(RouteNode.location(from));
            line.setTerminal(RouteNode.location(to));
            line.setSteps(new ArrayList<>(Collections.singletonList(step)));
            result.routeLines.add(line);
        }
        handler.post(() -> {
            if (listener != null) listener.onGetWalkingRouteResult(result);
        });
        return true;
    }

    /** Releases the search; results still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }
}
