// Stand-in for the Baidu SDK: an icon image for markers.
package com.baidu.mapapi.map;

/** Nothing is drawn, so an icon keeps no image; each is its own object. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
