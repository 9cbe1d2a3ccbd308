/* Stand-in for the ArcGIS Runtime SDK (a map engine, not rebuilt): a picture marker. It keeps state only and draws
 * nothing. The picture needs no loading here: createAsync is done at once, and done-loading listeners run on the
 * main thread, later, as in the SDK. */
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

public final class PictureMarkerSymbol extends Symbol {
    private float angle;
    private float width;
    private float height;
    private float offsetY;

    public PictureMarkerSymbol(BitmapDrawable drawable) {
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable drawable) {
        return ListenableFuture.done(new PictureMarkerSymbol(drawable));
    }

    public void loadAsync() {
    }

    public void addDoneLoadingListener(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }

    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public float getOffsetY() { return offsetY; }
    public void setOffsetY(float offsetY) { this.offsetY = offsetY; }
}
