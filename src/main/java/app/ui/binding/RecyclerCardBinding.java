/*
 * Binds the layout at LayoutIds.recyclerCard: a ConstraintLayout root holding a button, a
 * RecyclerView, a NestedScrollView and a subtitle text. inflate builds and optionally attaches the
 * tree, then bind resolves the four children by ID in order. It throws a NullPointerException with
 * the resource name of the first one missing. Nothing here sets an adapter or layout manager on
 * recyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class RecyclerCardBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatTextView subtitle;

    private RecyclerCardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button, @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView subtitle) {
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root, not parent, because attachToRoot is false.
        View view = inflater.inflate(LayoutIds.recyclerCard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static RecyclerCardBinding bind(@NonNull View rootView) {
        final AppCompatButton button = ViewBindings.findChildViewById(rootView, ViewIds.recyclerCardButton);
        if (button == null) {
            throw missingId(rootView, ViewIds.recyclerCardButton);
        }
        // If the list sits inside the scroll view, findChildViewById still finds it, because each
        // child's whole subtree is searched.
        final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.recyclerCardList);
        if (recyclerView == null) {
            throw missingId(rootView, ViewIds.recyclerCardList);
        }
        final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, ViewIds.recyclerCardScroll);
        if (scrollView == null) {
            throw missingId(rootView, ViewIds.recyclerCardScroll);
        }
        // Shared headerText ID, typed here as AppCompatTextView. The view under it must be that
        // class, or the assignment throws ClassCastException.
        final AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, ViewIds.headerText);
        if (subtitle == null) {
            throw missingId(rootView, ViewIds.headerText);
        }
        // The root cast runs only after all four lookups succeed.
        return new RecyclerCardBinding((ConstraintLayout) rootView, button, recyclerView, scrollView, subtitle);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // Returned, not thrown, so each caller writes throw missingId(...) and the compiler sees
        // that branch end.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
