/*
 * Binds the popup-button layout. inflate creates the view tree and passes its root to bind, which
 * fetches six required children in a fixed order, casts each to its expected type and throws on
 * the first one it cannot find. The root ConstraintLayout is both getRoot's result and
 * contentLayout. errorPopup is cast to the project's ErrorPopup class, so the layout must declare
 * that class under the id for binding to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.dorvevo.app.ui.custom.ErrorPopup;
import res.LayoutIds;
import app.res.ViewIds;

public final class PopupButtonBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatButton actionButton;

    public final ErrorPopup errorPopup;

    public final ImageView statusImage;

    public final ConstraintLayout contentLayout;

    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    /**
     * Filled from ViewIds.detailText, the id RowImagesBinding also uses for its own detailText.
     */
    public final AppCompatTextView messageText;

    private PopupButtonBinding(
            ConstraintLayout rootView,
            AppCompatButton actionButton,
            ErrorPopup errorPopup,
            ImageView statusImage,
            ConstraintLayout contentLayout,
            LinearLayout firstRow,
            LinearLayout secondRow,
            AppCompatTextView messageText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.errorPopup = errorPopup;
        this.statusImage = statusImage;
        this.contentLayout = contentLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.messageText = messageText;
    }

    public static PopupButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent while not attaching gives the root layout parameters suited to
        // parent; addView then attaches only when asked, and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.popupButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupButtonBinding bind(View rootView) {
        int id;
        // Lookup order is actionButton, errorPopup, statusImage, firstRow, secondRow, detailText;
        // id follows it, so if both rows are missing only firstRow is reported.
        missingId: {
            id = ViewIds.actionButton;
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ViewIds.errorPopup;
            ErrorPopup errorPopup = (ErrorPopup) ViewBindings.findChildViewById(rootView, id);
            if (errorPopup == null) {
                break missingId;
            }
            id = ViewIds.statusImage;
            ImageView statusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }
            // The cast sits between lookups: a root that is not a ConstraintLayout fails with
            // ClassCastException once the first three children are found, before the rows are
            // searched.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ViewIds.firstRow;
            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }
            id = ViewIds.secondRow;
            LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }
            id = ViewIds.detailText;
            AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // contentLayout is passed twice, filling both the root slot and the content slot with
            // the same view.
            return new PopupButtonBinding(contentLayout, actionButton, errorPopup,
                    statusImage, contentLayout, firstRow, secondRow, messageText);
        }

        // Reached only via break; the message is the fixed prefix plus the resource name of
        // whatever id was assigned last.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
