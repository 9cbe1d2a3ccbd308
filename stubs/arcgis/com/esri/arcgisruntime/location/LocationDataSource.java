/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the holder of a location fix. It keeps state
 * only and draws nothing. */
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;

public abstract class LocationDataSource {
    private LocationDataSource() {
    }

    public static final class Location {
        private final Point position;

        public Location(Point position) {
            this.position = position;
        }

        public Point getPosition() {
            return position;
        }
    }
}
