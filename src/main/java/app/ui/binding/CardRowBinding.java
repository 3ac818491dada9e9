/*
 * Binds the list-row card at LayoutIds.cardRow: the CardView root plus an image, three text views
 * and a divider. inflate delegates to bind after optional attachment. bind resolves the five
 * children in declared order and stops at the first absent ID with a NullPointerException that
 * names it. Both root and cardView end up pointing at the same CardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CardRowBinding implements ViewBinding {

    @NonNull
    private final CardView root;

    /**
     * Public alias of the private root, so callers can reach the card without calling getRoot.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final View divider;

    private CardRowBinding(@NonNull CardView root, @NonNull CardView cardView, @NonNull AppCompatImageView imageView, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull View divider) {
        this.root = root;
        this.cardView = cardView;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.cardRow, parent, false);
        // Attachment happens before bind, so if bind fails, the new view is already inside parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CardRowBinding bind(@NonNull View rootView) {
        final CardView root = (CardView) rootView;
        // Each check is independent. With five required IDs, a layout missing both the image and
        // the divider reports only the image, because the image is looked up first.
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.cardRowImage);
        if (imageView == null) {
            throw missingId(rootView, ViewIds.cardRowImage);
        }
        final TextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.cardRowFirstText);
        if (firstText == null) {
            throw missingId(rootView, ViewIds.cardRowFirstText);
        }
        final TextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.cardRowSecondText);
        if (secondText == null) {
            throw missingId(rootView, ViewIds.cardRowSecondText);
        }
        final TextView thirdText = ViewBindings.findChildViewById(rootView, ViewIds.cardRowThirdText);
        if (thirdText == null) {
            throw missingId(rootView, ViewIds.cardRowThirdText);
        }
        final View divider = ViewBindings.findChildViewById(rootView, ViewIds.cardRowDivider);
        if (divider == null) {
            throw missingId(rootView, ViewIds.cardRowDivider);
        }
        // root is passed twice, filling both the private root and the public cardView.
        return new CardRowBinding(root, root, imageView, firstText, secondText, thirdText, divider);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // If viewId itself is not a known resource, getResourceName throws
        // Resources.NotFoundException, and that replaces the intended NullPointerException.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
