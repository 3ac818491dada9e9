/*
 * Holds the container layout's root and its one required FrameLayout child. inflate builds the
 * tree and delegates to bind, which either returns a filled binding or throws naming the missing
 * id. The root ConstraintLayout is stored twice, as rootView and as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

public final class ContainerBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final FrameLayout frameContainer;

    public final ConstraintLayout contentLayout;

    private ContainerBinding(
            ConstraintLayout rootView,
            FrameLayout frameContainer,
            ConstraintLayout contentLayout
    ) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.contentLayout = contentLayout;
    }

    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching so the root's layout parameters match it;
        // addView then attaches only on request, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContainerBinding bind(View rootView) {
        int id;
        // With a single lookup, the only way to reach the throw below is a missing frameContainer.
        missingId: {
            id = ViewIds.frameContainer;
            FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            // Both casts act on the same root; a root of another type throws ClassCastException
            // only after the child lookup has succeeded.
            return new ContainerBinding((ConstraintLayout) rootView, frameContainer,
                    (ConstraintLayout) rootView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
