/*
 * Binds the two text children of the layout DrawableIds.two_text. It offers a one-argument inflate
 * that makes a detached tree, besides the usual three-argument form that hands the tree to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class TwoTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView titleText;
    public final TextView valueText;

    private TwoTextBinding(
        final ConstraintLayout root,
        final TextView titleText,
        final TextView valueText
    ) {
        this.root = root;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public static TwoTextBinding bind(final View rootView) {
        // Lookups stop at the first missing child; for example, if only two_text_value is absent,
        // the found title is dropped and the exception names two_text_value.
        View view = ViewBindings.findChildViewById(rootView, ViewIds.two_text_title);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.two_text_title))
            );
        }
        final TextView titleText = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.two_text_value);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.two_text_value))
            );
        }
        final TextView valueText = (TextView) view;
        // The root is cast after both lookups, so a wrong root type surfaces only when both texts
        // exist.
        return new TwoTextBinding(
            (ConstraintLayout) rootView,
            titleText,
            valueText
        );
    }

    /**
     * Passes a null parent and no attach, so the tree gets no layout params from a parent and
     * addView is never reached. The caller must add getRoot() to a container itself.
     */
    public static TwoTextBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TwoTextBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // A null root is allowed here only while attachToRoot is false; with true, addView throws.
        View view = inflater.inflate(DrawableIds.two_text, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
