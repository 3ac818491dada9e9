/*
 * Gives typed access to the partner introduction's image, title, two description texts and action
 * button. inflate makes the layout without attaching, attaches it by hand on request and hands it
 * to bind. bind resolves all five children before building the binding, so a binding never holds a
 * null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the partner introduction: an image, three texts and an action button.
 */
public final class FragmentPartnerIntroBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView descriptionDetail;

    @NonNull
    public final AppCompatButton actionButton;

    /**
     * Private and reached only from bind, so the non-null annotations hold for every instance.
     */
    private FragmentPartnerIntroBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView imageView, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView descriptionDetail, @NonNull AppCompatButton actionButton) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.descriptionDetail = descriptionDetail;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPartnerIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the new layout, which bind needs as its root;
        // true would return the parent. attachToParent true requires a non-null parent.
        View view = inflater.inflate(LayoutIds.fragmentPartnerIntro, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentPartnerIntroBinding bind(@NonNull View rootView) {
        // Each lookup checks the children of rootView, not rootView itself. The five checks run in
        // field order and stop at the first missing view.
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.imageView);
        if (imageView == null) {
            throw missingId(rootView, ViewIds.imageView);
        }
        final TextView titleText = ViewBindings.findChildViewById(rootView, ViewIds.titleText);
        if (titleText == null) {
            throw missingId(rootView, ViewIds.titleText);
        }
        final TextView descriptionText = ViewBindings.findChildViewById(rootView, ViewIds.descriptionText);
        if (descriptionText == null) {
            throw missingId(rootView, ViewIds.descriptionText);
        }
        final TextView descriptionDetail = ViewBindings.findChildViewById(rootView, ViewIds.descriptionDetail);
        if (descriptionDetail == null) {
            throw missingId(rootView, ViewIds.descriptionDetail);
        }
        final AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, ViewIds.actionButton);
        if (actionButton == null) {
            throw missingId(rootView, ViewIds.actionButton);
        }
        // rootView must be a ConstraintLayout, or this cast throws ClassCastException once all
        // children have been found.
        return new FragmentPartnerIntroBinding((ConstraintLayout) rootView, imageView, titleText, descriptionText, descriptionDetail, actionButton);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // getResourceName throws Resources.NotFoundException for an id the resources don't know,
        // so that case surfaces as that exception, not this one.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
