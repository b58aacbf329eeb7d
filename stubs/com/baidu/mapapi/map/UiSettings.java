// Stand-in for the Baidu SDK: the map's gesture switches; nothing is drawn, so none is kept.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
