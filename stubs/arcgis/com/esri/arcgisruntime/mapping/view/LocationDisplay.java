/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the MapView's own location display. It keeps
 * state only and draws nothing. Its fixes come from Android's LocationManager (GPS provider); with RECENTER each
 * fix centres the map. */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.location.LocationDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers only the OFF and RECENTER pan modes, unlike the SDK, whose AutoPanMode also has
 * NAVIGATION and COMPASS_NAVIGATION, and each fix it reports carries a position and nothing more.
 */
public final class LocationDisplay {
    public enum AutoPanMode { OFF, RECENTER }

    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent event);
    }

    public interface DataSourceStatusChangedListener {
        void onStatusChanged(DataSourceStatusChangedEvent event);
    }

    public static final class LocationChangedEvent {
        private final LocationDataSource.Location location;

        LocationChangedEvent(LocationDataSource.Location location) {
            this.location = location;
        }

        public LocationDataSource.Location getLocation() {
            return location;
        }
    }

    public static final class DataSourceStatusChangedEvent {
        private final boolean started;
        private final Throwable error;

        DataSourceStatusChangedEvent(boolean started, Throwable error) {
            this.started = started;
            this.error = error;
        }

        public boolean isStarted() {
            return started;
        }

        public Throwable getError() {
            return error;
        }
    }

    private final MapView mapView;
    private final List<LocationChangedListener> locationChangedListeners = new ArrayList<>();
    private final List<DataSourceStatusChangedListener> statusChangedListeners = new ArrayList<>();
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private boolean showAccuracy = true;
    private boolean showLocation = true;
    private boolean started;
    private final LocationListener fixListener = this::onFix;

    LocationDisplay(MapView mapView) {
        this.mapView = mapView;
    }

    private void onFix(android.location.Location fix) {
        Point position = new Point(fix.getLongitude(), fix.getLatitude(), SpatialReferences.getWgs84());
        if (autoPanMode == AutoPanMode.RECENTER) mapView.setViewpointCenterAsync(position);
        LocationChangedEvent event = new LocationChangedEvent(new LocationDataSource.Location(position));
        for (LocationChangedListener listener : new ArrayList<>(locationChangedListeners)) listener.onLocationChanged(event);
    }

    public AutoPanMode getAutoPanMode() { return autoPanMode; }
    public void setAutoPanMode(AutoPanMode autoPanMode) { this.autoPanMode = autoPanMode; }
    public boolean isShowAccuracy() { return showAccuracy; }
    public void setShowAccuracy(boolean showAccuracy) { this.showAccuracy = showAccuracy; }
    public boolean isShowLocation() { return showLocation; }
    public void setShowLocation(boolean showLocation) { this.showLocation = showLocation; }
    public boolean isStarted() { return started; }

    /** Without the location permission or a GPS provider the display stays stopped and the status event carries the error. */
    public void startAsync() {
        if (started) return;
        Throwable error = null;
        try {
            LocationManager manager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, fixListener, Looper.getMainLooper());
            started = true;
        } catch (RuntimeException e) {
            error = e;
        }
        // Status listeners run before startAsync returns, on the calling thread, whereas the SDK
        // starts its data source asynchronously and reports the status change later.
        DataSourceStatusChangedEvent event = new DataSourceStatusChangedEvent(started, error);
        for (DataSourceStatusChangedListener listener : new ArrayList<>(statusChangedListeners)) listener.onStatusChanged(event);
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        locationChangedListeners.add(listener);
    }

    public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
        statusChangedListeners.add(listener);
    }
}
