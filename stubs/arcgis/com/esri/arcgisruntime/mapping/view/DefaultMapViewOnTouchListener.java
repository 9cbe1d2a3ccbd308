/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): the MapView's touch handling. It keeps state only
 * and draws nothing. A confirmed single tap adds a vertex to a started sketch; no other gesture moves the map. */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
    protected final MapView mMapView;
    private final GestureDetector gestureDetector;
    private MotionEvent mLastDownEvent;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mLastDownEvent = MotionEvent.obtain(event);
        return gestureDetector.onTouchEvent(event);
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        SketchEditor sketchEditor = mMapView.getSketchEditor();
        if (sketchEditor != null) {
            sketchEditor.addVertex(mMapView.screenToLocation(
                    new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()))));
        }
        return true;
    }

    public boolean onRotate(MotionEvent event, double rotationAngle) {
        return true;
    }
}
