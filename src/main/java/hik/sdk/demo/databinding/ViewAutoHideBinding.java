/*
 * Binds a layout that inflates straight into a supplied parent and exposes its single
 * switch-screen image. Because inflate adds the layout's views into parent and then binds parent
 * itself, getRoot returns that parent rather than a new view.
 */
package hik.sdk.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hik.sdk.demo.R;

public final class ViewAutoHideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView switchScreenView;

  private ViewAutoHideBinding(@NonNull View rootView, @NonNull ImageView switchScreenView) {
    this.rootView = rootView;
    this.switchScreenView = switchScreenView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoHideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent receives the inflated views and becomes the binding's root, so a null parent fails at
    // once with a NullPointerException naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so the lookup below searches parent
    // for the child id.
    inflater.inflate(R.layout.view_auto_hide, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAutoHideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_screen_view;
      ImageView switchScreenView = ViewBindings.findChildViewById(rootView, id);
      if (switchScreenView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View that contains switch_screen_view can be
      // bound.
      return new ViewAutoHideBinding(rootView, switchScreenView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
