/*
 * Binds a layout whose root is itself the text view, so no child lookup is needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;

/** Binding for a simple text item layout. */
public final class ItemTextBinding implements ViewBinding {

    private final AppCompatTextView rootView;

    /**
     * Same object as rootView; bind passes the one root view for both fields.
     */
    public final AppCompatTextView textView;

    private ItemTextBinding(
            AppCompatTextView rootView,
            AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }

    /**
     * Adds the inflated view to parent only when attachToParent is true, which then needs a
     * non-null parent.
     */
    public static ItemTextBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.itemText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null root throws NullPointerException with message "rootView"; a root that is not an
     * AppCompatTextView throws ClassCastException at the cast.
     */
    public static ItemTextBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemTextBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
    }
}
