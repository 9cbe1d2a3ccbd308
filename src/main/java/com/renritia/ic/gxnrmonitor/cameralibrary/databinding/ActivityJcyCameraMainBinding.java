/*
 * Wraps the inflated activity_jcy_camera_main layout, holding its FrameLayout root and the
 * FragmentContainerView with ID fragmentNavHost. Callers obtain it through inflate, which inflates
 * the layout and then calls bind, or through bind directly on a view inflated elsewhere. Binding
 * fails with a NullPointerException naming the ID when that container is absent.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renritia.ic.gxnrmonitor.cameralibrary.R;

public final class ActivityJcyCameraMainBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FragmentContainerView fragmentNavHost;

    private ActivityJcyCameraMainBinding(FrameLayout rootView,
            FragmentContainerView fragmentNavHost) {
        this.rootView = rootView;
        this.fragmentNavHost = fragmentNavHost;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityJcyCameraMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityJcyCameraMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false always returns the layout's own root rather than the
        // parent, so bind gets the right view; the root is added to parent separately, only when
        // asked.
        View root = inflater.inflate(R.layout.activity_jcy_camera_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityJcyCameraMainBinding bind(View rootView) {
        // A missing required view breaks out of the block and reports its ID.
        int id;
        missingId: {
            id = R.id.fragmentNavHost;
            FragmentContainerView fragmentNavHost = ViewBindings.findChildViewById(rootView, id);
            if (fragmentNavHost == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here instead of the missing-view error.
            return new ActivityJcyCameraMainBinding((FrameLayout) rootView, fragmentNavHost);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
