/*
 * Holds typed references to the main screen's two buttons, title text and divider, plus the root
 * layout itself. inflate builds the tree from the layout resource and passes its root to bind,
 * which resolves each child by id before calling the private constructor.
 */
package hik.sdk.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hik.sdk.demo.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button playbackButton;

  @NonNull
  public final Button previewButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topDivider;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button playbackButton,
      @NonNull Button previewButton, @NonNull TextView titleText, @NonNull View topDivider) {
    this.rootView = rootView;
    this.container = container;
    this.playbackButton = playbackButton;
    this.previewButton = previewButton;
    this.titleText = titleText;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first and serves as container, so container and getRoot return the same
      // object; a root that is not a ConstraintLayout throws ClassCastException before any id
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in a fixed order and id is set before each one, so if previewButton were
      // absent the break would leave id equal to R.id.previewButton for the message below.
      id = R.id.playbackButton;
      Button playbackButton = ViewBindings.findChildViewById(rootView, id);
      if (playbackButton == null) {
        break missingId;
      }

      id = R.id.previewButton;
      Button previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, container, playbackButton,
          previewButton, titleText, topDivider);
    }
    // Only the first missing id in lookup order is reported, as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
