// Stand-in for the Baidu SDK: the location service; reports the fixes of Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * While started, the newest fix of the GPS (when the option opens it) and network providers,
 * from their updates or last known locations, goes to the listeners on the main looper: once at
 * start, then every scan span. Nothing is reported before there is a fix.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Location latest;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latest = newer(latest, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            report();
            if (option.getScanSpan() >= 1000) handler.postDelayed(this, option.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        LocationManager lm = manager();
        if (lm != null) {
            long interval = Math.max(1000, option.getScanSpan());
            for (String provider : providers(lm)) {
                try {
                    // Fixes come only from Android's providers, while Baidu's client also locates
                    // through its own network service.
                    lm.requestLocationUpdates(provider, interval, 0, updates, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // no location permission: no updates
                }
            }
        }
        handler.post(tick);
    }

    public void stop() {
        if (!started) return;
        started = false;
        handler.removeCallbacks(tick);
        LocationManager lm = manager();
        if (lm != null) lm.removeUpdates(updates);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers(LocationManager lm) {
        List<String> all = lm.getAllProviders();
        List<String> used = new ArrayList<>();
        if (option.isOpenGps() && all.contains(LocationManager.GPS_PROVIDER)) used.add(LocationManager.GPS_PROVIDER);
        if (all.contains(LocationManager.NETWORK_PROVIDER)) used.add(LocationManager.NETWORK_PROVIDER);
        return used;
    }

    private void report() {
        Location best = latest;
        LocationManager lm = manager();
        if (lm != null) {
            for (String provider : providers(lm)) {
                try {
                    best = newer(best, lm.getLastKnownLocation(provider));
                } catch (SecurityException e) {
                    // no location permission: no last known location
                }
            }
        }
        // With no fix nothing is reported, whereas Baidu's client still calls the listener and
        // marks the failure in the location type.
        if (best == null) return;
        BDLocation fix = new BDLocation();
        // Android's WGS-84 coordinates pass on unchanged; Baidu's client converts them to the
        // coordinate type set on its option.
        fix.setLatitude(best.getLatitude());
        fix.setLongitude(best.getLongitude());
        fix.setRadius(best.getAccuracy());
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
    }

    private static Location newer(Location a, Location b) {
        if (a == null) return b;
        if (b == null) return a;
        return b.getTime() >= a.getTime() ? b : a;
    }
}
