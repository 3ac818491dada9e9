/*
 * Binds the layout at LayoutIds.imageTextPair, giving typed access to a button, two image views
 * and two text views under a ConstraintLayout root, which also serves as contentLayout. bind
 * resolves the five children in field order. The first missing one aborts with a
 * NullPointerException carrying that view's resource name. inflate creates the tree, optionally
 * adds it to parent and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ImageTextPairBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton button;

    /**
     * Found by this layout's own ID, while secondImage comes from the shared mainImage ID.
     */
    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final AppCompatImageView secondImage;

    /**
     * Same instance as root; no lookup is made for it.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    private ImageTextPairBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage, @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText) {
        this.root = root;
        this.button = button;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Example: inflate(inflater, list, false) returns a binding whose root is not yet in list,
        // so the caller must add it.
        View view = inflater.inflate(LayoutIds.imageTextPair, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static ImageTextPairBinding bind(@NonNull View rootView) {
        final AppCompatButton button = ViewBindings.findChildViewById(rootView, ViewIds.imageTextPairButton);
        if (button == null) {
            throw missingId(rootView, ViewIds.imageTextPairButton);
        }
        final AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, ViewIds.imageTextPairFirstImage);
        if (firstImage == null) {
            throw missingId(rootView, ViewIds.imageTextPairFirstImage);
        }
        // mainImage is read as AppCompatImageView here but as ImageView in other bindings. In this
        // layout, the view under that ID must be an AppCompatImageView, or the assignment throws
        // ClassCastException.
        final AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, ViewIds.mainImage);
        if (secondImage == null) {
            throw missingId(rootView, ViewIds.mainImage);
        }
        // Set between lookups. If rootView is a ViewGroup of another type, the cast throws here
        // after the three earlier lookups succeed.
        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        final AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.primaryText);
        if (firstText == null) {
            throw missingId(rootView, ViewIds.primaryText);
        }
        final AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.secondaryText);
        if (secondText == null) {
            throw missingId(rootView, ViewIds.secondaryText);
        }
        // contentLayout and the root argument are the same cast view.
        return new ImageTextPairBinding((ConstraintLayout) rootView, button, firstImage, secondImage, contentLayout, firstText, secondText);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
