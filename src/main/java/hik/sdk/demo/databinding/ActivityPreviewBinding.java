/*
 * Holds typed references to the preview screen's views: custom widgets for a map, preview
 * controls, a window group and an auto-hiding overlay, alongside standard text and image views.
 * inflate builds the tree from the layout resource and passes its root to bind. bind resolves all
 * thirteen children by id in a fixed order and only then calls the private constructor, so a
 * returned binding holds no null field. Callers that already hold an inflated tree can call bind
 * directly.
 */
package hik.sdk.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.hikvision.open.app.ui.preview.PreviewControlView;
import com.hikvision.open.app.widget.AutoHideView;
import com.hikvision.open.app.widget.window.WindowGroup;

import hik.sdk.demo.R;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoHideView autoHideView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView camareAddress;

  @NonNull
  public final TextView camareControl;

  @NonNull
  public final TextView camareFrame;

  @NonNull
  public final NestedScrollView controlLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView modeFourButton;

  @NonNull
  public final TextView modeOneButton;

  @NonNull
  public final PreviewControlView previewControlView;

  /**
   * A ConstraintLayout Group applies visibility settings to the views it references, yet it is
   * looked up by id like any other child.
   */
  @NonNull
  public final Group titleGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WindowGroup windowGroup;

  private ActivityPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoHideView autoHideView, @NonNull ImageView backImage,
      @NonNull TextView camareAddress, @NonNull TextView camareControl,
      @NonNull TextView camareFrame, @NonNull NestedScrollView controlLayout,
      @NonNull MapView mapView, @NonNull TextView modeFourButton, @NonNull TextView modeOneButton,
      @NonNull PreviewControlView previewControlView, @NonNull Group titleGroup,
      @NonNull TextView titleText, @NonNull WindowGroup windowGroup) {
    this.rootView = rootView;
    this.autoHideView = autoHideView;
    this.backImage = backImage;
    this.camareAddress = camareAddress;
    this.camareControl = camareControl;
    this.camareFrame = camareFrame;
    this.controlLayout = controlLayout;
    this.mapView = mapView;
    this.modeFourButton = modeFourButton;
    this.modeOneButton = modeOneButton;
    this.previewControlView = previewControlView;
    this.titleGroup = titleGroup;
    this.titleText = titleText;
    this.windowGroup = windowGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root parent's layout
    // params without adding it; the check below attaches it only on request, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so every break leaves it on the id being searched;
    // if all views but windowGroup exist, all twelve earlier lookups pass and the message names
    // windowGroup's id.
    missingId: {
      id = R.id.autoHideView;
      AutoHideView autoHideView = ViewBindings.findChildViewById(rootView, id);
      if (autoHideView == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.camareAddress;
      TextView camareAddress = ViewBindings.findChildViewById(rootView, id);
      if (camareAddress == null) {
        break missingId;
      }

      id = R.id.camareControl;
      TextView camareControl = ViewBindings.findChildViewById(rootView, id);
      if (camareControl == null) {
        break missingId;
      }

      id = R.id.camareFrame;
      TextView camareFrame = ViewBindings.findChildViewById(rootView, id);
      if (camareFrame == null) {
        break missingId;
      }

      id = R.id.controlLayout;
      NestedScrollView controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.modeFourButton;
      TextView modeFourButton = ViewBindings.findChildViewById(rootView, id);
      if (modeFourButton == null) {
        break missingId;
      }

      id = R.id.modeOneButton;
      TextView modeOneButton = ViewBindings.findChildViewById(rootView, id);
      if (modeOneButton == null) {
        break missingId;
      }

      id = R.id.previewControlView;
      // The generic lookup returns the assigned type, so a view that carries this id but is of
      // another class throws ClassCastException at this assignment.
      PreviewControlView previewControlView = ViewBindings.findChildViewById(rootView, id);
      if (previewControlView == null) {
        break missingId;
      }

      id = R.id.titleGroup;
      Group titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.windowGroup;
      WindowGroup windowGroup = ViewBindings.findChildViewById(rootView, id);
      if (windowGroup == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast happens only after all lookups pass, so a
      // root of another type that contains every child throws ClassCastException here.
      return new ActivityPreviewBinding((ConstraintLayout) rootView, autoHideView, backImage,
          camareAddress, camareControl, camareFrame, controlLayout, mapView, modeFourButton,
          modeOneButton, previewControlView, titleGroup, titleText, windowGroup);
    }
    // Converts the numeric id to its package:id/name form, so the exception points to the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
