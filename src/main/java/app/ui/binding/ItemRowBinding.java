/*
 * Wraps an inflated row layout with an icon and two text views. inflate builds it from
 * DrawableIds.itemRow and hands the root to bind. bind finds the three children by id and throws
 * if any is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a layout with an icon and two text labels. */
public final class ItemRowBinding implements ViewBinding {

    /**
     * Root of the row, cast from the view passed to bind.
     */
    private final ConstraintLayout rootLayout;

    public final ImageView iconView;

    public final TextView primaryText;

    public final TextView secondaryText;

    private ItemRowBinding(
            ConstraintLayout rootLayout,
            ImageView iconView,
            TextView primaryText,
            TextView secondaryText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without attaching, then adds the root to parent only when attachToParent is true,
     * which needs a non-null parent; the result always goes through bind.
     */
    public static ItemRowBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.itemRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run icon, primary text, secondary text, so when both texts are missing the primary
     * text id is the one reported.
     */
    public static ItemRowBinding bind(View rootView) {
        int id = ViewIds.rowIcon;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.rowPrimaryText;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ViewIds.rowSecondaryText;
            TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // Reached only when all three children were found; a root that is not a
            // ConstraintLayout makes the cast throw ClassCastException.
            return new ItemRowBinding((ConstraintLayout) rootView, iconView, primaryText,
                    secondaryText);
        }
        // id still holds the last id tried. For example, with the icon present and rowPrimaryText
        // absent, the message carries ViewIds.rowPrimaryText's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
