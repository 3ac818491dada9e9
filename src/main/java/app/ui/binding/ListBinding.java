/*
 * Binds a list screen whose root is a ConstraintLayout holding a button, a NestedScrollView, a
 * RecyclerView and an AppCompatTextView. inflate() builds the tree from DrawableIds.list and calls
 * bind(). bind() finds the four children in that order and throws a NullPointerException naming
 * the first missing ID. The root is cast only inside the final constructor call, after every
 * lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final Button button;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView emptyLabel;
    private final ConstraintLayout rootLayout;

    private ListBinding(ConstraintLayout rootLayout, Button button, NestedScrollView scrollView, RecyclerView recyclerView, AppCompatTextView emptyLabel) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.emptyLabel = emptyLabel;
    }

    /**
     * Requires a non-null root when attachToRoot is true. The view is inflated unattached, so the
     * inflater returns the tree's own root; it is then added to root by hand before bind() runs.
     */
    public static ListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View rootView = inflater.inflate(DrawableIds.list, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    public static ListBinding bind(View rootView) {
        int id = ViewIds.listButton;
        Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = ViewIds.listScrollView;
            NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = ViewIds.recyclerView;
                RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // emptyLabel is found under ViewIds.detailLabel, the same constant used by
                    // ItemBinding.subtitleLabel and DetailsBinding.amountLabel.
                    id = ViewIds.detailLabel;
                    AppCompatTextView emptyLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (emptyLabel != null) {
                        // The root is cast here, after all child lookups, so a root that is not a
                        // ConstraintLayout fails with ClassCastException only once every child has
                        // been found.
                        return new ListBinding((ConstraintLayout) rootView, button, scrollView, recyclerView, emptyLabel);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
