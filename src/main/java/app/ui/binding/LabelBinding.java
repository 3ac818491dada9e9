/*
 * Binds a layout whose root is a single TextView, so getRoot and labelText return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;

/** Binding for a simple label text layout. */
public final class LabelBinding implements ViewBinding {

    private final TextView rootView;

    /**
     * Same object as rootView, since bind passes the root for both fields.
     */
    public final TextView labelText;

    private LabelBinding(
            TextView rootView,
            TextView labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with no attach, so the inflated view gets no parent layout parameters
     * and is never added anywhere.
     */
    public static LabelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null for the addView call.
     */
    public static LabelBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException("rootView") on null; a root that is not a TextView fails the
     * cast with ClassCastException.
     */
    public static LabelBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LabelBinding((TextView) rootView, (TextView) rootView);
    }
}
