/*
 * Gives typed references to the views of the view_map layout. inflate builds the layout and passes
 * its root to bind. bind looks up each child by ID in a fixed order and, when all are found,
 * passes them to the private constructor. If a child is missing, the lookup stops at that child
 * and throws a NullPointerException naming its ID. bind casts the root itself to FrameLayout, so
 * it expects the layout's root to be a FrameLayout.
 */
package com.renritia.ic.gxnrmonitorappTzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renritia.ic.gxnrmonitorappTzx.R;

/**
 * Binds the views of R.layout.view_map: the frame that holds the map view, the map tools, the draw
 * tools and the GPS strength icon. Every field is non-null once bind returns.
 */
public final class ViewMapBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mapViewFrame;

  @NonNull
  public final LinearLayout mapTools;

  @NonNull
  public final TextView mapCloud;

  @NonNull
  public final TextView mapLayer;

  @NonNull
  public final TextView mapLocation;

  @NonNull
  public final TextView mapZoomIn;

  @NonNull
  public final TextView mapZoomOut;

  @NonNull
  public final LinearLayout drawTools;

  @NonNull
  public final TextView freehandPolygon;

  @NonNull
  public final TextView pointPolygon;

  @NonNull
  public final TextView clearPolygon;

  @NonNull
  public final TextView drawingFinish;

  @NonNull
  public final TextView drawingClose;

  @NonNull
  public final ImageView mapGpsStatus;

  /**
   * Private, so an instance can only come from bind after every lookup has succeeded.
   */
  private ViewMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mapViewFrame,
      @NonNull LinearLayout mapTools, @NonNull TextView mapCloud, @NonNull TextView mapLayer,
      @NonNull TextView mapLocation, @NonNull TextView mapZoomIn, @NonNull TextView mapZoomOut,
      @NonNull LinearLayout drawTools, @NonNull TextView freehandPolygon,
      @NonNull TextView pointPolygon, @NonNull TextView clearPolygon,
      @NonNull TextView drawingFinish, @NonNull TextView drawingClose,
      @NonNull ImageView mapGpsStatus) {
    this.rootView = rootView;
    this.mapViewFrame = mapViewFrame;
    this.mapTools = mapTools;
    this.mapCloud = mapCloud;
    this.mapLayer = mapLayer;
    this.mapLocation = mapLocation;
    this.mapZoomIn = mapZoomIn;
    this.mapZoomOut = mapZoomOut;
    this.drawTools = drawTools;
    this.freehandPolygon = freehandPolygon;
    this.pointPolygon = pointPolygon;
    this.clearPolygon = clearPolygon;
    this.drawingFinish = drawingFinish;
    this.drawingClose = drawingClose;
    this.mapGpsStatus = mapGpsStatus;
  }

  /**
   * The return type narrows ViewBinding's View to FrameLayout, so callers get the root's real type
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added with addView afterwards.
    // With attach set to true, LayoutInflater would return the parent instead of the layout root,
    // and bind needs the layout root.
    View root = inflater.inflate(R.layout.view_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its ID.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the ID that failed; for
      // example, if mapLayer is missing, id is R.id.mapLayer when control reaches the throw.
      id = R.id.mapViewFrame;
      // findChildViewById returns null when no descendant of the root has this ID; that null is
      // what triggers the break.
      FrameLayout mapViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapViewFrame == null) {
        break missingId;
      }

      id = R.id.mapTools;
      LinearLayout mapTools = ViewBindings.findChildViewById(rootView, id);
      if (mapTools == null) {
        break missingId;
      }

      id = R.id.mapCloud;
      TextView mapCloud = ViewBindings.findChildViewById(rootView, id);
      if (mapCloud == null) {
        break missingId;
      }

      id = R.id.mapLayer;
      TextView mapLayer = ViewBindings.findChildViewById(rootView, id);
      if (mapLayer == null) {
        break missingId;
      }

      id = R.id.mapLocation;
      TextView mapLocation = ViewBindings.findChildViewById(rootView, id);
      if (mapLocation == null) {
        break missingId;
      }

      id = R.id.mapZoomIn;
      TextView mapZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (mapZoomIn == null) {
        break missingId;
      }

      id = R.id.mapZoomOut;
      TextView mapZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (mapZoomOut == null) {
        break missingId;
      }

      id = R.id.drawTools;
      LinearLayout drawTools = ViewBindings.findChildViewById(rootView, id);
      if (drawTools == null) {
        break missingId;
      }

      id = R.id.freehandPolygon;
      TextView freehandPolygon = ViewBindings.findChildViewById(rootView, id);
      if (freehandPolygon == null) {
        break missingId;
      }

      id = R.id.pointPolygon;
      TextView pointPolygon = ViewBindings.findChildViewById(rootView, id);
      if (pointPolygon == null) {
        break missingId;
      }

      id = R.id.clearPolygon;
      TextView clearPolygon = ViewBindings.findChildViewById(rootView, id);
      if (clearPolygon == null) {
        break missingId;
      }

      id = R.id.drawingFinish;
      TextView drawingFinish = ViewBindings.findChildViewById(rootView, id);
      if (drawingFinish == null) {
        break missingId;
      }

      id = R.id.drawingClose;
      TextView drawingClose = ViewBindings.findChildViewById(rootView, id);
      if (drawingClose == null) {
        break missingId;
      }

      id = R.id.mapGpsStatus;
      ImageView mapGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (mapGpsStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new ViewMapBinding((FrameLayout) rootView, mapViewFrame, mapTools, mapCloud,
          mapLayer, mapLocation, mapZoomIn, mapZoomOut, drawTools, freehandPolygon, pointPolygon,
          clearPolygon, drawingFinish, drawingClose, mapGpsStatus);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
