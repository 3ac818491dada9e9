/*
 * Wraps one section header row and exposes its title text. inflate builds the row and delegates to
 * bind, which resolves the single child by id and throws if it is absent. A constructed binding
 * therefore always has a non-null title.
 */
package app.ui.binding;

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
 * Binds a section header row: one title text.
 */
public final class SectionRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    private SectionRowBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SectionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; addView below attaches the row when requested.
        View view = inflater.inflate(LayoutIds.sectionRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SectionRowBinding bind(@NonNull View rootView) {
        // A missing title makes bind throw, and a title of another class throws ClassCastException
        // at this assignment.
        final TextView titleText = ViewBindings.findChildViewById(rootView, ViewIds.titleText);
        if (titleText == null) {
            throw missingId(rootView, ViewIds.titleText);
        }
        return new SectionRowBinding((ConstraintLayout) rootView, titleText);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // The message names the missing id in package:type/name form, ending in id/titleText when
        // the title is absent.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
