/*
 * Binds the list item at LayoutIds.imageListItem: a ConstraintLayout root holding a button, an
 * image, three text views and a divider. bind looks up six children by ID and throws a
 * NullPointerException naming the first one missing. It reuses the root as contentLayout, so
 * getRoot() and contentLayout are the same object. inflate creates the tree and, if asked, adds it
 * to parent before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ImageListItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final ImageView imageView;

    /**
     * Same instance as root, set by casting rootView in bind rather than by an ID lookup.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final View divider;

    private ImageListItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button, @NonNull ImageView imageView, @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText, @NonNull TextView thirdText, @NonNull View divider) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the result is the item's own ConstraintLayout; parent still
        // supplies its layout params.
        View view = inflater.inflate(LayoutIds.imageListItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static ImageListItemBinding bind(@NonNull View rootView) {
        final AppCompatButton button = ViewBindings.findChildViewById(rootView, ViewIds.imageListItemButton);
        if (button == null) {
            throw missingId(rootView, ViewIds.imageListItemButton);
        }
        final ImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.mainImage);
        if (imageView == null) {
            throw missingId(rootView, ViewIds.mainImage);
        }
        // Taken from the root directly because findChildViewById searches only descendants and
        // never returns rootView. The cast sits between lookups, so a root that is a ViewGroup but
        // not a ConstraintLayout fails here only after the button and image were found.
        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        final AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.primaryText);
        if (firstText == null) {
            throw missingId(rootView, ViewIds.primaryText);
        }
        // secondText uses this layout's own ID, while the first and third use the shared
        // primaryText and headerText IDs.
        final AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.imageListItemText);
        if (secondText == null) {
            throw missingId(rootView, ViewIds.imageListItemText);
        }
        final TextView thirdText = ViewBindings.findChildViewById(rootView, ViewIds.headerText);
        if (thirdText == null) {
            throw missingId(rootView, ViewIds.headerText);
        }
        // The bottomDivider ID is also looked up by ImageRowBinding.
        final View divider = ViewBindings.findChildViewById(rootView, ViewIds.bottomDivider);
        if (divider == null) {
            throw missingId(rootView, ViewIds.bottomDivider);
        }
        // rootView is cast a second time for root; both casts yield the same object.
        return new ImageListItemBinding((ConstraintLayout) rootView, button, imageView, contentLayout, firstText, secondText, thirdText, divider);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
