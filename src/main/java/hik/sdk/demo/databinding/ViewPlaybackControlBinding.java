/*
 * Holds typed references to the views of the playback control layout, so callers can reach each
 * button and text field without looking up ids themselves. A caller either inflates the layout
 * into a parent with inflate, or calls bind on a view that already contains it. Both paths end in
 * bind, which looks up every required child by id in a fixed order and passes them all to the
 * private constructor. Any absent child stops binding with a NullPointerException that names the
 * id, so a binding object exists only when every field refers to a found view.
 */
package hik.sdk.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hik.sdk.demo.R;

public final class ViewPlaybackControlBinding implements ViewBinding {
  /**
   * The view the lookups ran against; after inflate this is the parent passed in, not a separate
   * view made from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Each view field below is public and final, set once in the constructor, and refers to the view
   * found under rootView for the id of the same name.
   */
  @NonNull
  public final AppCompatButton captureButton;

  @NonNull
  public final TextView captureText;

  @NonNull
  public final AppCompatButton closeHardDecodeButton;

  @NonNull
  public final AppCompatButton closeSmartButton;

  @NonNull
  public final AppCompatButton closeSoundButton;

  @NonNull
  public final AppCompatButton openHardDecodeButton;

  @NonNull
  public final AppCompatButton openSmartButton;

  @NonNull
  public final AppCompatButton openSoundButton;

  @NonNull
  public final AppCompatButton pauseButton;

  @NonNull
  public final TextView playTitleText;

  /**
   * The only editable view in the binding; the binding holds just the reference, so read its text
   * at the time of use.
   */
  @NonNull
  public final EditText playbackUrlEdit;

  @NonNull
  public final TextView playbackUrlTitleText;

  @NonNull
  public final TextView recordPathText;

  @NonNull
  public final AppCompatButton resumeButton;

  @NonNull
  public final TextView settingTitleText;

  @NonNull
  public final TextView soundTitleText;

  @NonNull
  public final AppCompatButton speedEightButton;

  @NonNull
  public final AppCompatButton speedFourButton;

  @NonNull
  public final AppCompatButton speedOneButton;

  @NonNull
  public final TextView speedTitleText;

  @NonNull
  public final AppCompatButton speedTwoButton;

  @NonNull
  public final AppCompatButton startPlaybackButton;

  @NonNull
  public final AppCompatButton startRecordButton;

  @NonNull
  public final AppCompatButton stopPlaybackButton;

  @NonNull
  public final AppCompatButton stopRecordButton;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null; the references are stored with no further check.
   */
  private ViewPlaybackControlBinding(@NonNull View rootView, @NonNull AppCompatButton captureButton,
      @NonNull TextView captureText, @NonNull AppCompatButton closeHardDecodeButton,
      @NonNull AppCompatButton closeSmartButton, @NonNull AppCompatButton closeSoundButton,
      @NonNull AppCompatButton openHardDecodeButton, @NonNull AppCompatButton openSmartButton,
      @NonNull AppCompatButton openSoundButton, @NonNull AppCompatButton pauseButton,
      @NonNull TextView playTitleText, @NonNull EditText playbackUrlEdit,
      @NonNull TextView playbackUrlTitleText, @NonNull TextView recordPathText,
      @NonNull AppCompatButton resumeButton, @NonNull TextView settingTitleText,
      @NonNull TextView soundTitleText, @NonNull AppCompatButton speedEightButton,
      @NonNull AppCompatButton speedFourButton, @NonNull AppCompatButton speedOneButton,
      @NonNull TextView speedTitleText, @NonNull AppCompatButton speedTwoButton,
      @NonNull AppCompatButton startPlaybackButton, @NonNull AppCompatButton startRecordButton,
      @NonNull AppCompatButton stopPlaybackButton, @NonNull AppCompatButton stopRecordButton) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.captureText = captureText;
    this.closeHardDecodeButton = closeHardDecodeButton;
    this.closeSmartButton = closeSmartButton;
    this.closeSoundButton = closeSoundButton;
    this.openHardDecodeButton = openHardDecodeButton;
    this.openSmartButton = openSmartButton;
    this.openSoundButton = openSoundButton;
    this.pauseButton = pauseButton;
    this.playTitleText = playTitleText;
    this.playbackUrlEdit = playbackUrlEdit;
    this.playbackUrlTitleText = playbackUrlTitleText;
    this.recordPathText = recordPathText;
    this.resumeButton = resumeButton;
    this.settingTitleText = settingTitleText;
    this.soundTitleText = soundTitleText;
    this.speedEightButton = speedEightButton;
    this.speedFourButton = speedFourButton;
    this.speedOneButton = speedOneButton;
    this.speedTitleText = speedTitleText;
    this.speedTwoButton = speedTwoButton;
    this.startPlaybackButton = startPlaybackButton;
    this.startRecordButton = startRecordButton;
    this.stopPlaybackButton = stopPlaybackButton;
    this.stopRecordButton = stopRecordButton;
  }

  /**
   * Returns whatever view bind was given, so for a binding made by inflate it is the caller's
   * parent group, which may also hold views outside this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time; this check fails fast, naming the parameter,
    // before anything is inflated into a null group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent because parent is non-null, and
    // its return value is not needed since the lookups start from parent.
    inflater.inflate(R.layout.view_playback_control, parent);
    // Because binding starts from parent, a view with a matching id that parent already held may
    // be found instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static ViewPlaybackControlBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every break leaves this labeled block and falls through to the exception after it; only the
    // return at its end exits normally, once all 25 views are found.
    missingId: {
      // id is set before each lookup so the failure path knows which one failed; lookups run in
      // alphabetical order of the id names, so with both pauseButton and resumeButton absent, the
      // message names only pauseButton.
      id = R.id.captureButton;
      // findChildViewById is generic, so the cast to AppCompatButton happens at this assignment; a
      // view that exists under this id but has another type throws ClassCastException here rather
      // than the missing-view error.
      AppCompatButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.captureText;
      TextView captureText = ViewBindings.findChildViewById(rootView, id);
      if (captureText == null) {
        break missingId;
      }

      id = R.id.closeHardDecodeButton;
      AppCompatButton closeHardDecodeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeHardDecodeButton == null) {
        break missingId;
      }

      id = R.id.closeSmartButton;
      AppCompatButton closeSmartButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSmartButton == null) {
        break missingId;
      }

      id = R.id.closeSoundButton;
      AppCompatButton closeSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSoundButton == null) {
        break missingId;
      }

      id = R.id.openHardDecodeButton;
      AppCompatButton openHardDecodeButton = ViewBindings.findChildViewById(rootView, id);
      if (openHardDecodeButton == null) {
        break missingId;
      }

      id = R.id.openSmartButton;
      AppCompatButton openSmartButton = ViewBindings.findChildViewById(rootView, id);
      if (openSmartButton == null) {
        break missingId;
      }

      id = R.id.openSoundButton;
      AppCompatButton openSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (openSoundButton == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      AppCompatButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.playTitleText;
      TextView playTitleText = ViewBindings.findChildViewById(rootView, id);
      if (playTitleText == null) {
        break missingId;
      }

      id = R.id.playbackUrlEdit;
      EditText playbackUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (playbackUrlEdit == null) {
        break missingId;
      }

      id = R.id.playbackUrlTitleText;
      TextView playbackUrlTitleText = ViewBindings.findChildViewById(rootView, id);
      if (playbackUrlTitleText == null) {
        break missingId;
      }

      id = R.id.recordPathText;
      TextView recordPathText = ViewBindings.findChildViewById(rootView, id);
      if (recordPathText == null) {
        break missingId;
      }

      id = R.id.resumeButton;
      AppCompatButton resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.settingTitleText;
      TextView settingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (settingTitleText == null) {
        break missingId;
      }

      id = R.id.soundTitleText;
      TextView soundTitleText = ViewBindings.findChildViewById(rootView, id);
      if (soundTitleText == null) {
        break missingId;
      }

      id = R.id.speedEightButton;
      AppCompatButton speedEightButton = ViewBindings.findChildViewById(rootView, id);
      if (speedEightButton == null) {
        break missingId;
      }

      id = R.id.speedFourButton;
      AppCompatButton speedFourButton = ViewBindings.findChildViewById(rootView, id);
      if (speedFourButton == null) {
        break missingId;
      }

      id = R.id.speedOneButton;
      AppCompatButton speedOneButton = ViewBindings.findChildViewById(rootView, id);
      if (speedOneButton == null) {
        break missingId;
      }

      id = R.id.speedTitleText;
      TextView speedTitleText = ViewBindings.findChildViewById(rootView, id);
      if (speedTitleText == null) {
        break missingId;
      }

      id = R.id.speedTwoButton;
      AppCompatButton speedTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (speedTwoButton == null) {
        break missingId;
      }

      id = R.id.startPlaybackButton;
      AppCompatButton startPlaybackButton = ViewBindings.findChildViewById(rootView, id);
      if (startPlaybackButton == null) {
        break missingId;
      }

      id = R.id.startRecordButton;
      AppCompatButton startRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (startRecordButton == null) {
        break missingId;
      }

      id = R.id.stopPlaybackButton;
      AppCompatButton stopPlaybackButton = ViewBindings.findChildViewById(rootView, id);
      if (stopPlaybackButton == null) {
        break missingId;
      }

      id = R.id.stopRecordButton;
      AppCompatButton stopRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order;
      // swapping two views of the same type here would still compile but bind the wrong widgets.
      return new ViewPlaybackControlBinding(rootView, captureButton, captureText,
          closeHardDecodeButton, closeSmartButton, closeSoundButton, openHardDecodeButton,
          openSmartButton, openSoundButton, pauseButton, playTitleText, playbackUrlEdit,
          playbackUrlTitleText, recordPathText, resumeButton, settingTitleText, soundTitleText,
          speedEightButton, speedFourButton, speedOneButton, speedTitleText, speedTwoButton,
          startPlaybackButton, startRecordButton, stopPlaybackButton, stopRecordButton);
    }
    // Reached only through a break, when id still holds the failed lookup; getResourceName turns
    // it into the package:type/entry form, such as hik.sdk.demo:id/pauseButton, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type is thrown for a null parent in inflate, so callers that catch it can
    // tell the two cases apart only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
