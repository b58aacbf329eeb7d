// Stand-in for the Baidu SDK: the position shown by the map's my-location layer.
package com.baidu.mapapi.map;

/** Nothing draws the my-location layer, so the values are not kept. */
public class MyLocationData {

    MyLocationData() {
    }

    public static class Builder {

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
