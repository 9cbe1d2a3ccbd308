/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a map. It keeps state only and draws nothing.
 * It loads when a MapView takes it; done-loading listeners then run on the main thread, later, as in the SDK. */
package com.esri.arcgisruntime.mapping;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public final class ArcGISMap {
    private final Basemap basemap = new Basemap();
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();
    private double maxScale;
    private boolean loaded;

    public Basemap getBasemap() {
        return basemap;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /** The first base layer's spatial reference; null while the basemap is empty. */
    public SpatialReference getSpatialReference() {
        return basemap.getBaseLayers().isEmpty() ? null : basemap.getBaseLayers().get(0).getSpatialReference();
    }

    public void loadAsync() {
        if (loaded) return;
        loaded = true;
        for (Runnable listener : doneLoadingListeners) post(listener);
        doneLoadingListeners.clear();
    }

    public void addDoneLoadingListener(Runnable listener) {
        if (loaded) post(listener);
        else doneLoadingListeners.add(listener);
    }

    private static void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }
}
