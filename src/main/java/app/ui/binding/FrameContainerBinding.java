/*
 * Wraps a layout whose root is itself the FrameLayout container, so there are no child lookups and
 * both fields refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.res.DrawableIds;

public final class FrameContainerBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final FrameLayout container;

    private FrameContainerBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    public static FrameContainerBinding bind(View view) {
        // Without child lookups this null check is the only validation; a view of another type
        // fails at the cast below.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        FrameLayout container = (FrameLayout) view;
        return new FrameContainerBinding(container, container);
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater) {
        // With a null parent no layout params are generated for the root and nothing is attached.
        return inflateWithParent(inflater, null, false);
    }

    public static FrameContainerBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(DrawableIds.v0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
