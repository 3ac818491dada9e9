/*
 * Binds the row layout at LayoutIds.imageRow: a ConstraintLayout root with an image, an icon, two
 * text views and a divider, where contentLayout is simply the root again. inflate makes the tree
 * and calls bind. bind checks the five ID lookups in order and throws a NullPointerException
 * naming the first missing view, or returns a binding whose fields are all set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ImageRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * Plain ImageView type, so any ImageView subclass with this ID, such as AppCompatImageView,
     * also satisfies the lookup.
     */
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * Alias of root, not a separate child.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final View divider;

    private ImageRowBinding(@NonNull ConstraintLayout root, @NonNull ImageView firstImage, @NonNull AppCompatImageView icon, @NonNull ConstraintLayout contentLayout, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull View divider) {
        this.root = root;
        this.firstImage = firstImage;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.imageRow, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, since addView is
        // called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static ImageRowBinding bind(@NonNull View rootView) {
        // The generic result is cast on assignment. If a view of another class sits under this ID,
        // the result is a ClassCastException here, not the missing-ID error.
        final ImageView firstImage = ViewBindings.findChildViewById(rootView, ViewIds.imageRowImage);
        if (firstImage == null) {
            throw missingId(rootView, ViewIds.imageRowImage);
        }
        final AppCompatImageView icon = ViewBindings.findChildViewById(rootView, ViewIds.imageRowIcon);
        if (icon == null) {
            throw missingId(rootView, ViewIds.imageRowIcon);
        }
        // contentLayout comes from the root because findChildViewById never returns rootView
        // itself.
        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        final TextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.imageRowFirstText);
        if (firstText == null) {
            throw missingId(rootView, ViewIds.imageRowFirstText);
        }
        final TextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.imageRowSecondText);
        if (secondText == null) {
            throw missingId(rootView, ViewIds.imageRowSecondText);
        }
        // The divider uses the shared bottomDivider ID, also looked up by ImageListItemBinding.
        final View divider = ViewBindings.findChildViewById(rootView, ViewIds.bottomDivider);
        if (divider == null) {
            throw missingId(rootView, ViewIds.bottomDivider);
        }
        return new ImageRowBinding((ConstraintLayout) rootView, firstImage, icon, contentLayout, firstText, secondText, divider);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
