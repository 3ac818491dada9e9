/*
 * Gives typed access to the launch screen's progress bar, error message, action icon and action
 * button. Either inflate ends in bind, which finds all four children and throws on the first
 * missing one, so any binding it returns has every field set. The one-argument inflate builds the
 * layout with no parent at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
 * Binds the launch screen: progress, an error message and an action button with its icon.
 */
public final class LaunchBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final AppCompatImageView actionIcon;

    @NonNull
    public final AppCompatButton actionButton;

    /**
     * Called only from bind, after each view passed its null check.
     */
    private LaunchBinding(@NonNull ConstraintLayout root, @NonNull ProgressBar progressBar, @NonNull TextView errorMessage, @NonNull AppCompatImageView actionIcon, @NonNull AppCompatButton actionButton) {
        this.root = root;
        this.progressBar = progressBar;
        this.errorMessage = errorMessage;
        this.actionIcon = actionIcon;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LaunchBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root element's layout attributes get no LayoutParams, and the
        // view is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return this layout, not the parent, so bind gets the right
        // root. attachToParent true requires a non-null parent.
        View view = inflater.inflate(LayoutIds.launch, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LaunchBinding bind(@NonNull View rootView) {
        // Searches rootView's descendants only. The four checks run in field order, and the first
        // failure ends bind.
        final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, ViewIds.progressBar);
        if (progressBar == null) {
            throw missingId(rootView, ViewIds.progressBar);
        }
        final TextView errorMessage = ViewBindings.findChildViewById(rootView, ViewIds.errorMessage);
        if (errorMessage == null) {
            throw missingId(rootView, ViewIds.errorMessage);
        }
        final AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, ViewIds.actionIcon);
        if (actionIcon == null) {
            throw missingId(rootView, ViewIds.actionIcon);
        }
        final AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, ViewIds.actionButton);
        if (actionButton == null) {
            throw missingId(rootView, ViewIds.actionButton);
        }
        // A root that is not a ConstraintLayout throws ClassCastException here, after all four
        // children were found.
        return new LaunchBinding((ConstraintLayout) rootView, progressBar, errorMessage, actionIcon, actionButton);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // getResourceName gives the package:type/entry name; for an id the resources lack, it
        // throws Resources.NotFoundException instead.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
