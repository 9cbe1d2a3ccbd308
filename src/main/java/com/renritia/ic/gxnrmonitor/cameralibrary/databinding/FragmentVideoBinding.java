/*
 * Binds the views of the fragment_video layout: a ConstraintLayout root holding the PreviewView
 * viewFinder, the buttons btnFlash, btnGallery, btnGrid, btnRecordVideo and btnSwitchCamera, the
 * text views angle, gotoImage and lnglat, four grid views and the Group groupGridLines, plus
 * viewBg2, timeout and view. Callers get an instance from either inflate overload, or from bind on
 * a view that is already inflated. Every route ends in bind, which resolves all ids before the
 * private constructor fills the final fields. Unlike the other bindings in this package, two
 * fields may be null, and every remaining field is non-null.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renritia.ic.gxnrmonitor.cameralibrary.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView angle;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final ImageButton btnGrid;

  @NonNull
  public final ImageButton btnRecordVideo;

  @NonNull
  public final ImageButton btnSwitchCamera;

  @NonNull
  public final TextView gotoImage;

  @NonNull
  public final View gridHorizontal1;

  @NonNull
  public final View gridHorizontal2;

  @NonNull
  public final View gridVertical1;

  @NonNull
  public final View gridVertical2;

  @NonNull
  public final Group groupGridLines;

  @NonNull
  public final TextView lnglat;

  /**
   * Callers must null-check this field before use, because bind succeeds even when the layout
   * omits it. The same holds for view below.
   */
  @Nullable
  public final TextView timeout;

  @Nullable
  public final View view;

  @NonNull
  public final View viewBg2;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Private, so instances come only from bind, which has already checked every required view.
   */
  private FragmentVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView angle,
      @NonNull ImageButton btnFlash, @NonNull ImageButton btnGallery, @NonNull ImageButton btnGrid,
      @NonNull ImageButton btnRecordVideo, @NonNull ImageButton btnSwitchCamera,
      @NonNull TextView gotoImage, @NonNull View gridHorizontal1, @NonNull View gridHorizontal2,
      @NonNull View gridVertical1, @NonNull View gridVertical2, @NonNull Group groupGridLines,
      @NonNull TextView lnglat, @Nullable TextView timeout, @Nullable View view,
      @NonNull View viewBg2, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.angle = angle;
    this.btnFlash = btnFlash;
    this.btnGallery = btnGallery;
    this.btnGrid = btnGrid;
    this.btnRecordVideo = btnRecordVideo;
    this.btnSwitchCamera = btnSwitchCamera;
    this.gotoImage = gotoImage;
    this.gridHorizontal1 = gridHorizontal1;
    this.gridHorizontal2 = gridHorizontal2;
    this.gridVertical1 = gridVertical1;
    this.gridVertical2 = gridVertical2;
    this.groupGridLines = groupGridLines;
    this.lnglat = lnglat;
    this.timeout = timeout;
    this.view = view;
    this.viewBg2 = viewBg2;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes produce no layout params until the caller
    // adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The returned view is therefore
    // the layout root, and it is added to parent exactly once, just below.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one ends up in the error below.
    // timeout and view are optional and may be null.
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id left at
    // the lookup that failed.
    missingId: {
      id = R.id.angle;
      TextView angle = ViewBindings.findChildViewById(rootView, id);
      if (angle == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnGrid;
      ImageButton btnGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnGrid == null) {
        break missingId;
      }

      id = R.id.btnRecordVideo;
      ImageButton btnRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordVideo == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      // The lookup uses the resource id goto_image, while the field carries the name gotoImage.
      id = R.id.goto_image;
      TextView gotoImage = ViewBindings.findChildViewById(rootView, id);
      if (gotoImage == null) {
        break missingId;
      }

      id = R.id.gridHorizontal1;
      View gridHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (gridHorizontal1 == null) {
        break missingId;
      }

      id = R.id.gridHorizontal2;
      View gridHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (gridHorizontal2 == null) {
        break missingId;
      }

      id = R.id.gridVertical1;
      View gridVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (gridVertical1 == null) {
        break missingId;
      }

      id = R.id.gridVertical2;
      View gridVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (gridVertical2 == null) {
        break missingId;
      }

      id = R.id.groupGridLines;
      Group groupGridLines = ViewBindings.findChildViewById(rootView, id);
      if (groupGridLines == null) {
        break missingId;
      }

      id = R.id.lnglat;
      TextView lnglat = ViewBindings.findChildViewById(rootView, id);
      if (lnglat == null) {
        break missingId;
      }

      // These optional lookups pass their ids directly and leave id untouched, so a missing
      // timeout or view can never be the id the error reports.
      TextView timeout = ViewBindings.findChildViewById(rootView, R.id.timeout);

      View view = ViewBindings.findChildViewById(rootView, R.id.view);

      id = R.id.viewBg2;
      View viewBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg2 == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. A root of another type fails with
      // ClassCastException, and only after every lookup has succeeded.
      return new FragmentVideoBinding((ConstraintLayout) rootView, angle, btnFlash, btnGallery,
          btnGrid, btnRecordVideo, btnSwitchCamera, gotoImage, gridHorizontal1, gridHorizontal2,
          gridVertical1, gridVertical2, groupGridLines, lnglat, timeout, view, viewBg2, viewFinder);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
