/*
 * Gives typed access to the route line's info window: the ConstraintLayout root and its one text.
 * Both inflate overloads create the view tree and pass it to bind. bind looks the text up by id
 * among the root's children and builds the binding only when it is found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the info window shown on the route line: one text.
 */
public final class PolylineInfoWindowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView infoText;

    private PolylineInfoWindowBinding(@NonNull ConstraintLayout root, @NonNull TextView infoText) {
        this.root = root;
        this.infoText = infoText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PolylineInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PolylineInfoWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so inflate returns the layout's root, not the parent, which is what
        // bind needs to cast.
        View view = inflater.inflate(LayoutIds.polylineInfoWindow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PolylineInfoWindowBinding bind(@NonNull View rootView) {
        final TextView infoText = ViewBindings.findChildViewById(rootView, ViewIds.infoText);
        if (infoText == null) {
            // A layout without the text fails right away with a NullPointerException carrying the
            // id's resource name, instead of failing later on first use.
            throw missingId(rootView, ViewIds.infoText);
        }
        return new PolylineInfoWindowBinding((ConstraintLayout) rootView, infoText);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
