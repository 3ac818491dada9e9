/*
 * Wraps the card layout at LayoutIds.cardImage, whose root is itself the CardView, along with an
 * image, a divider view and a text view found beneath it. bind casts the root first, then resolves
 * the three children in order. It throws a NullPointerException with the resource name of the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CardImageBinding implements ViewBinding {

    @NonNull
    private final CardView root;

    /**
     * Same object as root; bind passes the cast root for both.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView text;

    private CardImageBinding(@NonNull CardView root, @NonNull CardView cardView, @NonNull AppCompatImageView imageView, @NonNull View divider, @NonNull AppCompatTextView text) {
        this.root = root;
        this.cardView = cardView;
        this.imageView = imageView;
        this.divider = divider;
        this.text = text;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The returned view is the inflated CardView root, since attachToRoot is false.
        View view = inflater.inflate(LayoutIds.cardImage, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CardImageBinding bind(@NonNull View rootView) {
        // The cast comes first, so a wrong root type throws ClassCastException before any child
        // lookup. findChildViewById never returns rootView itself, which is why the root is taken
        // directly.
        final CardView root = (CardView) rootView;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.cardImageIcon);
        if (imageView == null) {
            throw missingId(rootView, ViewIds.cardImageIcon);
        }
        // Typed as a plain View, so a view of any class with this ID satisfies the lookup.
        final View divider = ViewBindings.findChildViewById(rootView, ViewIds.cardImageDivider);
        if (divider == null) {
            throw missingId(rootView, ViewIds.cardImageDivider);
        }
        final AppCompatTextView text = ViewBindings.findChildViewById(rootView, ViewIds.cardImageText);
        if (text == null) {
            throw missingId(rootView, ViewIds.cardImageText);
        }
        return new CardImageBinding(root, root, imageView, divider, text);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
