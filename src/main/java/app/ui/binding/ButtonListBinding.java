/*
 * Turns an inflated layout with a ConstraintLayout root into typed references to its action button
 * and RecyclerView. inflate builds the tree from DrawableIds.X and passes it to bind, which
 * resolves both children and throws if either is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class ButtonListBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatButton actionButton;

    public final RecyclerView itemList;

    private ButtonListBinding(ConstraintLayout rootView, AppCompatButton actionButton, RecyclerView itemList) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.itemList = itemList;
    }

    public static ButtonListBinding bind(View view) {
        // id tracks the lookup in progress, so the throw below names the first missing view; a
        // missing list leaves id at ViewIds.V3.
        int id = ViewIds.u;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = ViewIds.V3;
            RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (itemList != null) {
                return new ButtonListBinding((ConstraintLayout) view, actionButton, itemList);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater only takes layout params from parent; the view is
        // added by hand when asked, and a null parent with attachToParent true fails at addView.
        View view = inflater.inflate(DrawableIds.X, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
