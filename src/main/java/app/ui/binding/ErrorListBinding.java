/*
 * Wraps an inflated list-with-error layout, exposing typed references to its label, icon, action
 * button, ErrorPopup, RecyclerView and a message text. inflate builds the tree from
 * DrawableIds.errorList and passes the root to bind. bind resolves each child by id in a fixed
 * order and throws on the first missing one, so any returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import dk.dorvevo.app.ui.custom.ErrorPopup;
import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a layout with a list, an error popup and an action button. */
public final class ErrorListBinding implements ViewBinding {

    /**
     * Root of the tree, cast from the view given to bind.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Found by ViewIds.errorListLabel despite its field name.
     */
    public final AppCompatTextView titleView;

    public final ImageView iconView;

    public final AppCompatButton actionButton;

    /**
     * Looked up with ViewIds.errorPopup, the same id DetailScreenBinding uses.
     */
    public final ErrorPopup errorPopup;

    public final RecyclerView recyclerList;

    /**
     * Looked up with the shared ViewIds.titleText, not a list-specific id.
     */
    public final TextView messageText;

    private ErrorListBinding(
            ConstraintLayout rootLayout,
            AppCompatTextView titleView,
            ImageView iconView,
            AppCompatButton actionButton,
            ErrorPopup errorPopup,
            RecyclerView recyclerList,
            TextView messageText) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.actionButton = actionButton;
        this.errorPopup = errorPopup;
        this.recyclerList = recyclerList;
        this.messageText = messageText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root is inflated unattached and added to parent only when attachToParent is true, which
     * then needs a non-null parent; bind runs in both cases.
     */
    public static ErrorListBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.errorList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of lookups: titleView, iconView, actionButton, errorPopup, recyclerList, messageText.
     * The first of these that is absent names the exception.
     */
    public static ErrorListBinding bind(View rootView) {
        int id = ViewIds.errorListLabel;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.errorListIcon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.errorListButton;
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.errorPopup;
            ErrorPopup errorPopup = (ErrorPopup) ViewBindings.findChildViewById(rootView, id);
            if (errorPopup == null) {
                break missingId;
            }

            id = ViewIds.recyclerList;
            RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // Reached only if all six lookups returned a view; the root cast needs rootView to be
            // a ConstraintLayout.
            return new ErrorListBinding((ConstraintLayout) rootView, titleView, iconView, actionButton,
                    errorPopup, recyclerList, messageText);
        }
        // If, say, only the RecyclerView is missing, id holds ViewIds.recyclerList when the block
        // exits, and its resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
