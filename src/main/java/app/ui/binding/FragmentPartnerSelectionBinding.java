/*
 * Holds the partner list's title and RecyclerView once both are found under a ConstraintLayout
 * root. inflate produces the layout detached, attaches it on request and delegates to bind. bind
 * throws on a missing child before any binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the partner list: a title over a RecyclerView.
 */
public final class FragmentPartnerSelectionBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentPartnerSelectionBinding(@NonNull ConstraintLayout root, @NonNull TextView textTitle, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.textTitle = textTitle;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPartnerSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the inflater returns this layout rather than the parent. With
        // attachToParent true, a null parent throws at addView.
        View view = inflater.inflate(LayoutIds.fragmentPartnerSelection, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentPartnerSelectionBinding bind(@NonNull View rootView) {
        // The title is checked before the list, so if both are absent the message names the title.
        final TextView textTitle = ViewBindings.findChildViewById(rootView, ViewIds.textTitle);
        if (textTitle == null) {
            throw missingId(rootView, ViewIds.textTitle);
        }
        final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.recyclerView);
        if (recyclerView == null) {
            throw missingId(rootView, ViewIds.recyclerView);
        }
        // A root of any type other than ConstraintLayout throws ClassCastException here.
        return new FragmentPartnerSelectionBinding((ConstraintLayout) rootView, textTitle, recyclerView);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // Builds the message from the id's full resource name, package:type/entry.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
