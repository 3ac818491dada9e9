/*
 * Wraps a layout whose only bound view is its ConstraintLayout root: inflate builds
 * LayoutIds.rootOnly, and bind casts the root with no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class RootOnlyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    private RootOnlyBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RootOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.rootOnly, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RootOnlyBinding bind(@NonNull View rootView) {
        // Without this check, a null would pass the cast below and be stored as the root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new RootOnlyBinding((ConstraintLayout) rootView);
    }
}
