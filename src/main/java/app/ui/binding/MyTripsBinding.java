/*
 * Holds the trip list's RecyclerView and loading ProgressBar under a ConstraintLayout root.
 * inflate makes the layout detached, attaches it if asked and hands it to bind. bind finds both
 * children or throws before a binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the trip list: a RecyclerView and a loading indicator.
 */
public final class MyTripsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ProgressBar loadingView;

    private MyTripsBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MyTripsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is this layout, as bind needs. attachToParent
        // true with a null parent throws at addView.
        View view = inflater.inflate(LayoutIds.myTrips, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MyTripsBinding bind(@NonNull View rootView) {
        // The list is looked up before the loading view, so with both absent the message names the
        // list. Neither lookup matches rootView itself.
        final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.recyclerView);
        if (recyclerView == null) {
            throw missingId(rootView, ViewIds.recyclerView);
        }
        final ProgressBar loadingView = ViewBindings.findChildViewById(rootView, ViewIds.loadingView);
        if (loadingView == null) {
            throw missingId(rootView, ViewIds.loadingView);
        }
        // Any root type other than ConstraintLayout throws ClassCastException here.
        return new MyTripsBinding((ConstraintLayout) rootView, recyclerView, loadingView);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // If the id is unknown to the resources, getResourceName throws
        // Resources.NotFoundException before this message is built.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
