/*
 * Holds typed references to the child views that the preview-control layout must contain, so
 * callers reach each one as a field instead of by repeated id lookups. inflate adds the layout's
 * contents to a given parent and then passes that same parent to bind. bind looks up every
 * required id beneath the view it receives, in alphabetical order of id name. It builds an
 * instance through the private constructor only when all fifty-seven are present; otherwise it
 * throws a NullPointerException naming the first id that was not found. All fields are final and
 * assigned once, so a binding never changes after it is built.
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

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;

import hik.sdk.demo.R;

/**
 * <p>
 * Description: 实时预览相关操作视图
 */
public final class ViewPreviewControlBinding implements ViewBinding {
  /**
   * The view the lookups were made under. When the binding comes from inflate, this is the
   * caller's parent container, not a view created by the layout.
   */
  @NonNull
  private final View rootView;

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

  /**
   * Typed as DLRoundMenuView, so the element with id dl_rmv must be that class or a subclass. Any
   * other type would make bind fail with a ClassCastException at the assignment. Its id is the
   * only one written in snake case, so the field name and the id name differ.
   */
  @NonNull
  public final DLRoundMenuView dlRmv;

  @NonNull
  public final AppCompatButton downButton;

  @NonNull
  public final AppCompatButton exitFishEyeButton;

  @NonNull
  public final AppCompatButton fish180Button;

  @NonNull
  public final AppCompatButton fish360Button;

  @NonNull
  public final AppCompatButton fishCycButton;

  @NonNull
  public final AppCompatButton fishCycSplButton;

  @NonNull
  public final TextView fishEyeTitleText;

  @NonNull
  public final AppCompatButton fishOriginButton;

  @NonNull
  public final AppCompatButton fishPlaButton;

  @NonNull
  public final AppCompatButton fishPtzButton;

  @NonNull
  public final AppCompatButton fishSemButton;

  @NonNull
  public final AppCompatButton focusFarButton;

  @NonNull
  public final AppCompatButton focusNearButton;

  @NonNull
  public final AppCompatButton getRateButton;

  @NonNull
  public final AppCompatButton halfRateButton;

  /**
   * Declared as a TextView, so any TextView subclass carrying this id satisfies bind, including a
   * button.
   */
  @NonNull
  public final TextView hint;

  @NonNull
  public final AppCompatButton irisEnlargeButton;

  @NonNull
  public final AppCompatButton irisReduceButton;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton leftDownButton;

  @NonNull
  public final AppCompatButton leftUpButton;

  @NonNull
  public final AppCompatButton openFishEyeButton;

  @NonNull
  public final AppCompatButton openHardDecodeButton;

  @NonNull
  public final AppCompatButton openSmartButton;

  @NonNull
  public final AppCompatButton openSoundButton;

  @NonNull
  public final TextView playTitleText;

  /**
   * Must be an EditText for bind to succeed. Reading its text at the moment it is needed gets the
   * current user input, because the field keeps the live view rather than a copy of its contents.
   */
  @NonNull
  public final EditText previewUrlEdit;

  @NonNull
  public final TextView previewUrlTitleText;

  @NonNull
  public final TextView ptzTitleText;

  /**
   * Also an EditText, so its content is free text typed by the user. Any parsing into a number
   * happens in the caller, not here.
   */
  @NonNull
  public final EditText rateEdit;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final TextView rateTipText;

  /**
   * A TextView that bind only requires to exist. What it shows is set by whoever holds the
   * binding.
   */
  @NonNull
  public final TextView recordPathText;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final AppCompatButton rightDownButton;

  @NonNull
  public final AppCompatButton rightUpButton;

  @NonNull
  public final TextView settingTitleText;

  @NonNull
  public final TextView soundTitleText;

  @NonNull
  public final AppCompatButton startPreviewButton;

  @NonNull
  public final AppCompatButton startRecordButton;

  @NonNull
  public final AppCompatButton startTalkButton;

  @NonNull
  public final AppCompatButton stopPreviewButton;

  @NonNull
  public final AppCompatButton stopRecordButton;

  @NonNull
  public final AppCompatButton stopTalkButton;

  @NonNull
  public final EditText talkUrlEdit;

  @NonNull
  public final TextView talkUrlTitleText;

  /**
   * Like the other TextView fields, bind checks only that it is present and of the right type. Its
   * text is set by the caller.
   */
  @NonNull
  public final TextView trafficText;

  @NonNull
  public final AppCompatButton upButton;

  /**
   * Declared as a plain View, so the element with id view may be of any view type; only its
   * absence stops bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final AppCompatButton zoomInButton;

  @NonNull
  public final AppCompatButton zoomOutButton;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned non-null. The parameter order follows bind's alphabetical lookup order,
   * with rootView first. Adding a view means changing the field list, this signature, the
   * assignments and the call in bind together.
   */
  private ViewPreviewControlBinding(@NonNull View rootView,
      @NonNull AppCompatButton captureButton, @NonNull TextView captureText,
      @NonNull AppCompatButton closeHardDecodeButton, @NonNull AppCompatButton closeSmartButton,
      @NonNull AppCompatButton closeSoundButton, @NonNull DLRoundMenuView dlRmv,
      @NonNull AppCompatButton downButton, @NonNull AppCompatButton exitFishEyeButton,
      @NonNull AppCompatButton fish180Button, @NonNull AppCompatButton fish360Button,
      @NonNull AppCompatButton fishCycButton, @NonNull AppCompatButton fishCycSplButton,
      @NonNull TextView fishEyeTitleText, @NonNull AppCompatButton fishOriginButton,
      @NonNull AppCompatButton fishPlaButton, @NonNull AppCompatButton fishPtzButton,
      @NonNull AppCompatButton fishSemButton, @NonNull AppCompatButton focusFarButton,
      @NonNull AppCompatButton focusNearButton, @NonNull AppCompatButton getRateButton,
      @NonNull AppCompatButton halfRateButton, @NonNull TextView hint,
      @NonNull AppCompatButton irisEnlargeButton, @NonNull AppCompatButton irisReduceButton,
      @NonNull AppCompatButton leftButton, @NonNull AppCompatButton leftDownButton,
      @NonNull AppCompatButton leftUpButton, @NonNull AppCompatButton openFishEyeButton,
      @NonNull AppCompatButton openHardDecodeButton, @NonNull AppCompatButton openSmartButton,
      @NonNull AppCompatButton openSoundButton, @NonNull TextView playTitleText,
      @NonNull EditText previewUrlEdit, @NonNull TextView previewUrlTitleText,
      @NonNull TextView ptzTitleText, @NonNull EditText rateEdit, @NonNull TextView rateText,
      @NonNull TextView rateTipText, @NonNull TextView recordPathText,
      @NonNull AppCompatButton rightButton, @NonNull AppCompatButton rightDownButton,
      @NonNull AppCompatButton rightUpButton, @NonNull TextView settingTitleText,
      @NonNull TextView soundTitleText, @NonNull AppCompatButton startPreviewButton,
      @NonNull AppCompatButton startRecordButton, @NonNull AppCompatButton startTalkButton,
      @NonNull AppCompatButton stopPreviewButton, @NonNull AppCompatButton stopRecordButton,
      @NonNull AppCompatButton stopTalkButton, @NonNull EditText talkUrlEdit,
      @NonNull TextView talkUrlTitleText, @NonNull TextView trafficText,
      @NonNull AppCompatButton upButton, @NonNull View view,
      @NonNull AppCompatButton zoomInButton, @NonNull AppCompatButton zoomOutButton) {
    // Plain assignments with no checks. The non-null guarantee comes entirely from bind having
    // checked each value before calling.
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.captureText = captureText;
    this.closeHardDecodeButton = closeHardDecodeButton;
    this.closeSmartButton = closeSmartButton;
    this.closeSoundButton = closeSoundButton;
    this.dlRmv = dlRmv;
    this.downButton = downButton;
    this.exitFishEyeButton = exitFishEyeButton;
    this.fish180Button = fish180Button;
    this.fish360Button = fish360Button;
    this.fishCycButton = fishCycButton;
    this.fishCycSplButton = fishCycSplButton;
    this.fishEyeTitleText = fishEyeTitleText;
    this.fishOriginButton = fishOriginButton;
    this.fishPlaButton = fishPlaButton;
    this.fishPtzButton = fishPtzButton;
    this.fishSemButton = fishSemButton;
    this.focusFarButton = focusFarButton;
    this.focusNearButton = focusNearButton;
    this.getRateButton = getRateButton;
    this.halfRateButton = halfRateButton;
    this.hint = hint;
    this.irisEnlargeButton = irisEnlargeButton;
    this.irisReduceButton = irisReduceButton;
    this.leftButton = leftButton;
    this.leftDownButton = leftDownButton;
    this.leftUpButton = leftUpButton;
    this.openFishEyeButton = openFishEyeButton;
    this.openHardDecodeButton = openHardDecodeButton;
    this.openSmartButton = openSmartButton;
    this.openSoundButton = openSoundButton;
    this.playTitleText = playTitleText;
    this.previewUrlEdit = previewUrlEdit;
    this.previewUrlTitleText = previewUrlTitleText;
    this.ptzTitleText = ptzTitleText;
    this.rateEdit = rateEdit;
    this.rateText = rateText;
    this.rateTipText = rateTipText;
    this.recordPathText = recordPathText;
    this.rightButton = rightButton;
    this.rightDownButton = rightDownButton;
    this.rightUpButton = rightUpButton;
    this.settingTitleText = settingTitleText;
    this.soundTitleText = soundTitleText;
    this.startPreviewButton = startPreviewButton;
    this.startRecordButton = startRecordButton;
    this.startTalkButton = startTalkButton;
    this.stopPreviewButton = stopPreviewButton;
    this.stopRecordButton = stopRecordButton;
    this.stopTalkButton = stopTalkButton;
    this.talkUrlEdit = talkUrlEdit;
    this.talkUrlTitleText = talkUrlTitleText;
    this.trafficText = trafficText;
    this.upButton = upButton;
    this.view = view;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  /**
   * Satisfies the ViewBinding contract. For an instance made by inflate this returns the parent
   * passed in, which already holds the inflated views, so callers should not attach it to that
   * parent a second time.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout's contents are attached straight into it. Its
   * contents can only reach the screen through this container.
   */
  @NonNull
  public static ViewPreviewControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this explicit check turns a null
    // parent into a NullPointerException with the message parent. Without it the failure would
    // occur later, inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The returned view is ignored because the lookups start from parent anyway.
    inflater.inflate(R.layout.view_preview_control, parent);
    // The search starts at parent, so it covers everything beneath the container, not only the
    // views just inflated. Any earlier child of parent that has one of these ids is a candidate as
    // well.
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree holds all fifty-seven ids. Callers with an already inflated
   * layout can bind to it directly, without inflating again.
   */
  @NonNull
  public static ViewPreviewControlBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then holds that child's id.
    int id;
    // A labeled block lets every failed lookup jump to the same error code after the block.
    // Reaching the return inside it means all lookups succeeded. id is declared outside the block
    // so that it is still in scope after a break.
    missingId: {
      // Each step stores the id before looking it up. After a break, id therefore holds exactly
      // the id that failed.
      id = R.id.captureButton;
      // findChildViewById returns a generic type that is cast at this assignment. A view with the
      // right id but the wrong class throws ClassCastException here instead of counting as
      // missing.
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

      // The lookups run in alphabetical order of id name, which is why dl_rmv falls between
      // closeSoundButton and downButton.
      id = R.id.dl_rmv;
      DLRoundMenuView dlRmv = ViewBindings.findChildViewById(rootView, id);
      if (dlRmv == null) {
        break missingId;
      }

      id = R.id.downButton;
      AppCompatButton downButton = ViewBindings.findChildViewById(rootView, id);
      if (downButton == null) {
        break missingId;
      }

      id = R.id.exitFishEyeButton;
      AppCompatButton exitFishEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (exitFishEyeButton == null) {
        break missingId;
      }

      id = R.id.fish180Button;
      AppCompatButton fish180Button = ViewBindings.findChildViewById(rootView, id);
      if (fish180Button == null) {
        break missingId;
      }

      id = R.id.fish360Button;
      AppCompatButton fish360Button = ViewBindings.findChildViewById(rootView, id);
      if (fish360Button == null) {
        break missingId;
      }

      id = R.id.fishCycButton;
      AppCompatButton fishCycButton = ViewBindings.findChildViewById(rootView, id);
      if (fishCycButton == null) {
        break missingId;
      }

      id = R.id.fishCycSplButton;
      AppCompatButton fishCycSplButton = ViewBindings.findChildViewById(rootView, id);
      if (fishCycSplButton == null) {
        break missingId;
      }

      id = R.id.fishEyeTitleText;
      TextView fishEyeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fishEyeTitleText == null) {
        break missingId;
      }

      id = R.id.fishOriginButton;
      AppCompatButton fishOriginButton = ViewBindings.findChildViewById(rootView, id);
      if (fishOriginButton == null) {
        break missingId;
      }

      id = R.id.fishPlaButton;
      AppCompatButton fishPlaButton = ViewBindings.findChildViewById(rootView, id);
      if (fishPlaButton == null) {
        break missingId;
      }

      id = R.id.fishPtzButton;
      AppCompatButton fishPtzButton = ViewBindings.findChildViewById(rootView, id);
      if (fishPtzButton == null) {
        break missingId;
      }

      id = R.id.fishSemButton;
      AppCompatButton fishSemButton = ViewBindings.findChildViewById(rootView, id);
      if (fishSemButton == null) {
        break missingId;
      }

      id = R.id.focusFarButton;
      AppCompatButton focusFarButton = ViewBindings.findChildViewById(rootView, id);
      if (focusFarButton == null) {
        break missingId;
      }

      id = R.id.focusNearButton;
      AppCompatButton focusNearButton = ViewBindings.findChildViewById(rootView, id);
      if (focusNearButton == null) {
        break missingId;
      }

      id = R.id.getRateButton;
      AppCompatButton getRateButton = ViewBindings.findChildViewById(rootView, id);
      if (getRateButton == null) {
        break missingId;
      }

      id = R.id.halfRateButton;
      AppCompatButton halfRateButton = ViewBindings.findChildViewById(rootView, id);
      if (halfRateButton == null) {
        break missingId;
      }

      // For example, if both hint and zoomOutButton were absent, the break happens here. The
      // exception would then name hint, because the lookups after it never run.
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.irisEnlargeButton;
      AppCompatButton irisEnlargeButton = ViewBindings.findChildViewById(rootView, id);
      if (irisEnlargeButton == null) {
        break missingId;
      }

      id = R.id.irisReduceButton;
      AppCompatButton irisReduceButton = ViewBindings.findChildViewById(rootView, id);
      if (irisReduceButton == null) {
        break missingId;
      }

      id = R.id.leftButton;
      AppCompatButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.leftDownButton;
      AppCompatButton leftDownButton = ViewBindings.findChildViewById(rootView, id);
      if (leftDownButton == null) {
        break missingId;
      }

      id = R.id.leftUpButton;
      AppCompatButton leftUpButton = ViewBindings.findChildViewById(rootView, id);
      if (leftUpButton == null) {
        break missingId;
      }

      id = R.id.openFishEyeButton;
      AppCompatButton openFishEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (openFishEyeButton == null) {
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

      id = R.id.playTitleText;
      TextView playTitleText = ViewBindings.findChildViewById(rootView, id);
      if (playTitleText == null) {
        break missingId;
      }

      // The later lookups do not depend on the earlier ones, only on rootView. Reordering them
      // changes nothing but which missing id gets reported first.
      id = R.id.previewUrlEdit;
      EditText previewUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (previewUrlEdit == null) {
        break missingId;
      }

      id = R.id.previewUrlTitleText;
      TextView previewUrlTitleText = ViewBindings.findChildViewById(rootView, id);
      if (previewUrlTitleText == null) {
        break missingId;
      }

      id = R.id.ptzTitleText;
      TextView ptzTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ptzTitleText == null) {
        break missingId;
      }

      id = R.id.rateEdit;
      EditText rateEdit = ViewBindings.findChildViewById(rootView, id);
      if (rateEdit == null) {
        break missingId;
      }

      id = R.id.rateText;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.rateTipText;
      TextView rateTipText = ViewBindings.findChildViewById(rootView, id);
      if (rateTipText == null) {
        break missingId;
      }

      id = R.id.recordPathText;
      TextView recordPathText = ViewBindings.findChildViewById(rootView, id);
      if (recordPathText == null) {
        break missingId;
      }

      id = R.id.rightButton;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rightDownButton;
      AppCompatButton rightDownButton = ViewBindings.findChildViewById(rootView, id);
      if (rightDownButton == null) {
        break missingId;
      }

      id = R.id.rightUpButton;
      AppCompatButton rightUpButton = ViewBindings.findChildViewById(rootView, id);
      if (rightUpButton == null) {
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

      id = R.id.startPreviewButton;
      AppCompatButton startPreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (startPreviewButton == null) {
        break missingId;
      }

      id = R.id.startRecordButton;
      AppCompatButton startRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (startRecordButton == null) {
        break missingId;
      }

      id = R.id.startTalkButton;
      AppCompatButton startTalkButton = ViewBindings.findChildViewById(rootView, id);
      if (startTalkButton == null) {
        break missingId;
      }

      id = R.id.stopPreviewButton;
      AppCompatButton stopPreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (stopPreviewButton == null) {
        break missingId;
      }

      id = R.id.stopRecordButton;
      AppCompatButton stopRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordButton == null) {
        break missingId;
      }

      id = R.id.stopTalkButton;
      AppCompatButton stopTalkButton = ViewBindings.findChildViewById(rootView, id);
      if (stopTalkButton == null) {
        break missingId;
      }

      id = R.id.talkUrlEdit;
      EditText talkUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (talkUrlEdit == null) {
        break missingId;
      }

      id = R.id.talkUrlTitleText;
      TextView talkUrlTitleText = ViewBindings.findChildViewById(rootView, id);
      if (talkUrlTitleText == null) {
        break missingId;
      }

      id = R.id.trafficText;
      TextView trafficText = ViewBindings.findChildViewById(rootView, id);
      if (trafficText == null) {
        break missingId;
      }

      id = R.id.upButton;
      AppCompatButton upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      // Checked like every other id, even though the field accepts any view type, so a layout
      // without an element with id view still fails to bind.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.zoomInButton;
      AppCompatButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, every local declared above is non-null when the constructor
      // is called.
      id = R.id.zoomOutButton;
      AppCompatButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The arguments are passed in the constructor's parameter order. Because many parameters
      // share a type, a swapped pair would still compile and would silently assign views to the
      // wrong fields.
      return new ViewPreviewControlBinding(rootView, captureButton, captureText,
          closeHardDecodeButton, closeSmartButton, closeSoundButton, dlRmv, downButton,
          exitFishEyeButton, fish180Button, fish360Button, fishCycButton, fishCycSplButton,
          fishEyeTitleText, fishOriginButton, fishPlaButton, fishPtzButton, fishSemButton,
          focusFarButton, focusNearButton, getRateButton, halfRateButton, hint, irisEnlargeButton,
          irisReduceButton, leftButton, leftDownButton, leftUpButton, openFishEyeButton,
          openHardDecodeButton, openSmartButton, openSoundButton, playTitleText, previewUrlEdit,
          previewUrlTitleText, ptzTitleText, rateEdit, rateText, rateTipText, recordPathText,
          rightButton, rightDownButton, rightUpButton, settingTitleText, soundTitleText,
          startPreviewButton, startRecordButton, startTalkButton, stopPreviewButton,
          stopRecordButton, stopTalkButton, talkUrlEdit, talkUrlTitleText, trafficText, upButton,
          view, zoomInButton, zoomOutButton);
    }
    // Reached only through a break. getResources().getResourceName turns the numeric id into its
    // full resource name, in package:type/entry form, so the message shows a readable name such as
    // one ending in id/zoomOutButton instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means bind never returns a partly filled binding.
    // A layout missing any required id fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
