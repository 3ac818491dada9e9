/*
 * Binds the LayoutIds.frameMain layout: a FrameLayout root with two images, an inner
 * ConstraintLayout, two dividers and three text views. bind resolves all eight children by ID in
 * field order, and the first one absent ends binding with a NullPointerException naming its
 * resource. Otherwise every field is filled, and the FrameLayout root is cast and stored. inflate
 * is the usual entry point; it binds the tree it has just created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FrameMainBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * Unlike the row bindings, this content layout is a real child found by ID, not the root
     * reused.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View topDivider;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final View bottomDivider;

    private FrameMainBinding(@NonNull FrameLayout root, @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ConstraintLayout contentLayout, @NonNull View topDivider, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull View bottomDivider) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null when attachToParent is false. In that case the inflated root gets no
        // layout params from a parent.
        View view = inflater.inflate(LayoutIds.frameMain, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static FrameMainBinding bind(@NonNull View rootView) {
        // mainImage is also used by other layouts. Lookup stops at the first match, so if the ID
        // repeats, the layout's child order decides which view fills firstImage.
        final ImageView firstImage = ViewBindings.findChildViewById(rootView, ViewIds.mainImage);
        if (firstImage == null) {
            throw missingId(rootView, ViewIds.mainImage);
        }
        final ImageView secondImage = ViewBindings.findChildViewById(rootView, ViewIds.frameMainSecondImage);
        if (secondImage == null) {
            throw missingId(rootView, ViewIds.frameMainSecondImage);
        }
        final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, ViewIds.frameMainContent);
        if (contentLayout == null) {
            throw missingId(rootView, ViewIds.frameMainContent);
        }
        final View topDivider = ViewBindings.findChildViewById(rootView, ViewIds.frameMainTopDivider);
        if (topDivider == null) {
            throw missingId(rootView, ViewIds.frameMainTopDivider);
        }
        // primaryText, secondaryText and headerText are IDs shared with other bindings; here they
        // fill firstText, secondText and thirdText in that order.
        final TextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.primaryText);
        if (firstText == null) {
            throw missingId(rootView, ViewIds.primaryText);
        }
        final TextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.secondaryText);
        if (secondText == null) {
            throw missingId(rootView, ViewIds.secondaryText);
        }
        final TextView thirdText = ViewBindings.findChildViewById(rootView, ViewIds.headerText);
        if (thirdText == null) {
            throw missingId(rootView, ViewIds.headerText);
        }
        final View bottomDivider = ViewBindings.findChildViewById(rootView, ViewIds.frameMainBottomDivider);
        if (bottomDivider == null) {
            throw missingId(rootView, ViewIds.frameMainBottomDivider);
        }
        // The FrameLayout cast happens last, after all eight lookups, so a wrong root type is
        // reported only once every child has been found.
        return new FrameMainBinding((FrameLayout) rootView, firstImage, secondImage, contentLayout, topDivider, firstText, secondText, thirdText, bottomDivider);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // Called only after a failed lookup, so the resource-name lookup costs nothing on the
        // normal path.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
