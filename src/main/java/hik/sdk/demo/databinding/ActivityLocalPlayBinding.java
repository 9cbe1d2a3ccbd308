/*
 * Holds typed references to the views of the local playback screen layout, so callers never repeat
 * id lookups. The inflate overloads build the view tree from the layout resource and pass its root
 * to bind. bind resolves every required child by id and only then calls the private constructor.
 * Callers that already hold an inflated tree can call bind directly, and getRoot returns the
 * tree's top ConstraintLayout.
 */
package hik.sdk.demo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hik.sdk.demo.R;

public final class ActivityLocalPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final View bottomBg;

  @NonNull
  public final TextView captureButton;

  @NonNull
  public final TextView leftTimeText;

  @NonNull
  public final TextView pauseButton;

  @NonNull
  public final TextView rightTimeText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView soundButton;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final TextureView textureView;

  /**
   * Private so that instances come only from bind, which has already found every view passed here;
   * each field is final and set once.
   */
  private ActivityLocalPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull View bottomBg, @NonNull TextView captureButton, @NonNull TextView leftTimeText,
      @NonNull TextView pauseButton, @NonNull TextView rightTimeText, @NonNull SeekBar seekBar,
      @NonNull TextView soundButton, @NonNull ImageView startImage,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.bottomBg = bottomBg;
    this.captureButton = captureButton;
    this.leftTimeText = leftTimeText;
    this.pauseButton = pauseButton;
    this.rightTimeText = rightTimeText;
    this.seekBar = seekBar;
    this.soundButton = soundButton;
    this.startImage = startImage;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityLocalPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the root to it, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_local_play, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a root that is a ConstraintLayout containing all ten ids; the root is cast only at
   * construction, so a root of another type throws ClassCastException after every lookup has
   * passed.
   */
  @NonNull
  public static ActivityLocalPlayBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so a break leaves it holding the id that was not
    // found; if pauseButton is absent, the first four lookups pass, id equals R.id.pauseButton at
    // the break, and the later lookups never run.
    missingId: {
      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.bottomBg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.captureButton;
      TextView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.leftTimeText;
      TextView leftTimeText = ViewBindings.findChildViewById(rootView, id);
      if (leftTimeText == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      TextView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.rightTimeText;
      TextView rightTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rightTimeText == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.soundButton;
      TextView soundButton = ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.startImage;
      ImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      return new ActivityLocalPlayBinding((ConstraintLayout) rootView, backImage, bottomBg,
          captureButton, leftTimeText, pauseButton, rightTimeText, seekBar, soundButton, startImage,
          textureView);
    }
    // getResourceName turns the numeric id into its package:id/name form; only the first missing
    // view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
