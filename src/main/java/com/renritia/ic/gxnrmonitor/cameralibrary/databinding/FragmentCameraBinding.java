/*
 * Binds the fragment_camera layout to typed fields: the camera PreviewView, the flash, timer, HDR,
 * grid and exposure controls, their option panels, the grid line views and several text views.
 * inflate builds the layout under an optional parent and hands the root to bind. bind looks up
 * each view by ID in a fixed order and creates the instance only when every required view exists.
 * The first required view found missing stops the lookups and is reported by resource name in a
 * NullPointerException. view2 is the one lookup that may yield null, and it is stored as found.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.renritia.ic.gxnrmonitor.cameralibrary.R;

public final class FragmentCameraBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot; it is the same object that was
     * passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and set once in the constructor to the view found under the
     * matching ID; the ID goto_video is stored as gotoVideo.
     */
    public final TextView angle;
    public final ImageButton btnExposure;
    public final ImageButton btnFlash;
    public final ImageButton btnFlashAuto;
    public final ImageButton btnFlashOff;
    public final ImageButton btnFlashOn;
    public final ImageButton btnGallery;
    public final ImageButton btnGrid;
    public final ImageButton btnHdr;
    public final ImageButton btnSwitchCamera;
    public final ImageButton btnTakePicture;
    public final ImageButton btnTimer;
    public final ImageButton btnTimer10;
    public final ImageButton btnTimer3;
    public final ImageButton btnTimerOff;
    public final FrameLayout flExposure;
    public final TextView gotoVideo;
    public final View gridHorizontal1;
    public final View gridHorizontal2;
    public final View gridVertical1;
    public final View gridVertical2;
    public final Group groupGridLines;
    public final LinearLayout llFlashOptions;
    public final LinearLayout llTimerOptions;
    public final TextView lnglat;
    public final Slider sliderExposure;
    public final TextView tvCountDown;
    /**
     * Unlike every other field, this may be null: bind stores whatever the lookup returns without
     * checking it, so callers must test it before use.
     */
    public final View view2;
    public final View viewBg2;
    public final PreviewView viewFinder;

    /**
     * Only bind calls this constructor, and only after every checked lookup has succeeded, so
     * every field except view2 is non-null once an instance exists.
     */
    private FragmentCameraBinding(ConstraintLayout rootView, TextView angle,
            ImageButton btnExposure, ImageButton btnFlash, ImageButton btnFlashAuto,
            ImageButton btnFlashOff, ImageButton btnFlashOn, ImageButton btnGallery,
            ImageButton btnGrid, ImageButton btnHdr, ImageButton btnSwitchCamera,
            ImageButton btnTakePicture, ImageButton btnTimer, ImageButton btnTimer10,
            ImageButton btnTimer3, ImageButton btnTimerOff, FrameLayout flExposure,
            TextView gotoVideo, View gridHorizontal1, View gridHorizontal2, View gridVertical1,
            View gridVertical2, Group groupGridLines, LinearLayout llFlashOptions,
            LinearLayout llTimerOptions, TextView lnglat, Slider sliderExposure,
            TextView tvCountDown, View view2, View viewBg2, PreviewView viewFinder) {
        this.rootView = rootView;
        this.angle = angle;
        this.btnExposure = btnExposure;
        this.btnFlash = btnFlash;
        this.btnFlashAuto = btnFlashAuto;
        this.btnFlashOff = btnFlashOff;
        this.btnFlashOn = btnFlashOn;
        this.btnGallery = btnGallery;
        this.btnGrid = btnGrid;
        this.btnHdr = btnHdr;
        this.btnSwitchCamera = btnSwitchCamera;
        this.btnTakePicture = btnTakePicture;
        this.btnTimer = btnTimer;
        this.btnTimer10 = btnTimer10;
        this.btnTimer3 = btnTimer3;
        this.btnTimerOff = btnTimerOff;
        this.flExposure = flExposure;
        this.gotoVideo = gotoVideo;
        this.gridHorizontal1 = gridHorizontal1;
        this.gridHorizontal2 = gridHorizontal2;
        this.gridVertical1 = gridVertical1;
        this.gridVertical2 = gridVertical2;
        this.groupGridLines = groupGridLines;
        this.llFlashOptions = llFlashOptions;
        this.llTimerOptions = llTimerOptions;
        this.lnglat = lnglat;
        this.sliderExposure = sliderExposure;
        this.tvCountDown = tvCountDown;
        this.view2 = view2;
        this.viewBg2 = viewBg2;
        this.viewFinder = viewFinder;
    }

    /**
     * Returns the root typed as ConstraintLayout, narrowing the View type declared by ViewBinding,
     * so callers can use it without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's XML layout parameters are not
     * resolved against any container.
     */
    public static FragmentCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters suited
        // to parent while still returning the layout's own root. The root is attached only when
        // attachToParent is true, and bind runs on it either way.
        View root = inflater.inflate(R.layout.fragment_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view inflated elsewhere. The lookups use ViewBindings.findChildViewById,
     * which searches beneath the root and returns null rather than throwing when an ID is absent.
     */
    public static FragmentCameraBinding bind(View rootView) {
        // A missing required view breaks out of the block and reports its ID.
        int id;
        // id is assigned just before each lookup, so on break it still holds the ID of the view
        // that failed. For example, if angle and btnExposure are found but btnFlash is not, id is
        // R.id.btnFlash and only that name is reported, even if later views are missing too.
        missingId: {
            // Because the checks run top to bottom, a missing angle is reported first, whatever
            // else is absent.
            id = R.id.angle;
            TextView angle = ViewBindings.findChildViewById(rootView, id);
            if (angle == null) {
                break missingId;
            }

            id = R.id.btnExposure;
            ImageButton btnExposure = ViewBindings.findChildViewById(rootView, id);
            if (btnExposure == null) {
                break missingId;
            }

            id = R.id.btnFlash;
            ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
            if (btnFlash == null) {
                break missingId;
            }

            id = R.id.btnFlashAuto;
            ImageButton btnFlashAuto = ViewBindings.findChildViewById(rootView, id);
            if (btnFlashAuto == null) {
                break missingId;
            }

            id = R.id.btnFlashOff;
            ImageButton btnFlashOff = ViewBindings.findChildViewById(rootView, id);
            if (btnFlashOff == null) {
                break missingId;
            }

            id = R.id.btnFlashOn;
            ImageButton btnFlashOn = ViewBindings.findChildViewById(rootView, id);
            if (btnFlashOn == null) {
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

            id = R.id.btnHdr;
            ImageButton btnHdr = ViewBindings.findChildViewById(rootView, id);
            if (btnHdr == null) {
                break missingId;
            }

            id = R.id.btnSwitchCamera;
            ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitchCamera == null) {
                break missingId;
            }

            id = R.id.btnTakePicture;
            ImageButton btnTakePicture = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePicture == null) {
                break missingId;
            }

            id = R.id.btnTimer;
            ImageButton btnTimer = ViewBindings.findChildViewById(rootView, id);
            if (btnTimer == null) {
                break missingId;
            }

            id = R.id.btnTimer10;
            ImageButton btnTimer10 = ViewBindings.findChildViewById(rootView, id);
            if (btnTimer10 == null) {
                break missingId;
            }

            id = R.id.btnTimer3;
            ImageButton btnTimer3 = ViewBindings.findChildViewById(rootView, id);
            if (btnTimer3 == null) {
                break missingId;
            }

            id = R.id.btnTimerOff;
            ImageButton btnTimerOff = ViewBindings.findChildViewById(rootView, id);
            if (btnTimerOff == null) {
                break missingId;
            }

            id = R.id.flExposure;
            FrameLayout flExposure = ViewBindings.findChildViewById(rootView, id);
            if (flExposure == null) {
                break missingId;
            }

            id = R.id.goto_video;
            TextView gotoVideo = ViewBindings.findChildViewById(rootView, id);
            if (gotoVideo == null) {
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
            // The Group's own ID is looked up like any other view, and it must exist for binding
            // to succeed.
            Group groupGridLines = ViewBindings.findChildViewById(rootView, id);
            if (groupGridLines == null) {
                break missingId;
            }

            id = R.id.llFlashOptions;
            LinearLayout llFlashOptions = ViewBindings.findChildViewById(rootView, id);
            if (llFlashOptions == null) {
                break missingId;
            }

            id = R.id.llTimerOptions;
            LinearLayout llTimerOptions = ViewBindings.findChildViewById(rootView, id);
            if (llTimerOptions == null) {
                break missingId;
            }

            id = R.id.lnglat;
            TextView lnglat = ViewBindings.findChildViewById(rootView, id);
            if (lnglat == null) {
                break missingId;
            }

            id = R.id.sliderExposure;
            // The lookup's generic result is cast at this assignment, so a view of another type
            // under this ID fails here with ClassCastException.
            Slider sliderExposure = ViewBindings.findChildViewById(rootView, id);
            if (sliderExposure == null) {
                break missingId;
            }

            id = R.id.tvCountDown;
            TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            // view2 is looked up with the constant directly and has no null check. id stays at
            // R.id.tvCountDown, a missing view2 never triggers the exception, and the null is
            // passed on to the constructor.
            View view2 = ViewBindings.findChildViewById(rootView, R.id.view2);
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

            // Reached only when every checked lookup succeeded. The root passed to bind must be a
            // ConstraintLayout, otherwise ClassCastException is thrown here instead of the
            // missing-view error.
            return new FragmentCameraBinding((ConstraintLayout) rootView, angle, btnExposure,
                    btnFlash, btnFlashAuto, btnFlashOff, btnFlashOn, btnGallery, btnGrid, btnHdr,
                    btnSwitchCamera, btnTakePicture, btnTimer, btnTimer10, btnTimer3, btnTimerOff,
                    flExposure, gotoVideo, gridHorizontal1, gridHorizontal2, gridVertical1,
                    gridVertical2, groupGridLines, llFlashOptions, llTimerOptions, lnglat,
                    sliderExposure, tvCountDown, view2, viewBg2, viewFinder);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // message names the view, for example ending in id/btnFlash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
