/*
 * Wraps an inflated address-form layout so callers get typed references to its two buttons, its
 * text input and that input's wrapper layout, two text views and two nested section bindings.
 * inflate builds the view tree from DrawableIds.addressForm and passes the root to bind. bind
 * finds each required child by id in a fixed order, turns the two section views into their own
 * bindings and hands everything to the private constructor. If any required child is absent, bind
 * throws rather than returning a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import dk.dorvevo.app.ui.custom.FontEditText;
import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a form layout with a text input and two buttons. */
public final class AddressFormBinding implements ViewBinding {

    /**
     * Root of the bound tree, returned by getRoot; bind fills it by casting the view it was given,
     * so that view must be a ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatButton cancelButton;

    public final FontEditText inputField;

    /**
     * Holds the binding that ImageBinding.bind built from the view with id ViewIds.imageSection,
     * not the raw view.
     */
    public final ImageBinding footerSection;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Holds the binding that ImageBinding2.bind built from the view with id
     * ViewIds.secondImageSection.
     */
    public final ImageBinding2 headerSection;

    public final TextInputLayout inputLayout;

    public final AppCompatButton confirmButton;

    /**
     * Only bind calls this, and only after each view lookup has passed its null check.
     */
    private AddressFormBinding(
            ConstraintLayout rootLayout,
            AppCompatButton cancelButton,
            FontEditText inputField,
            ImageBinding footerSection,
            TextView subtitleText,
            TextView titleText,
            ImageBinding2 headerSection,
            TextInputLayout inputLayout,
            AppCompatButton confirmButton) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.footerSection = footerSection;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.headerSection = headerSection;
        this.inputLayout = inputLayout;
        this.confirmButton = confirmButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The inflater's attach flag is fixed at false, so the parent only supplies layout parameters;
     * the root is then added by hand when attachToParent is true, which requires a non-null
     * parent. Either way the root goes through bind, so a missing child fails here too.
     */
    public static AddressFormBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.addressForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is cancelButton, confirmButton, inputField, the two sections, subtitleText,
     * titleText, inputLayout. This order differs from the constructor's and decides which id is
     * reported when several views are absent.
     */
    public static AddressFormBinding bind(View rootView) {
        int id = ViewIds.cancelButton;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ViewIds.confirmButton;
            AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ViewIds.inputField;
            FontEditText inputField = (FontEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ViewIds.imageSection;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // The section view becomes its own binding at once, before the next lookup starts.
            ImageBinding footerSectionBinding = ImageBinding.bind(footerView);

            id = ViewIds.secondImageSection;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            ImageBinding2 headerSectionBinding = ImageBinding2.bind(headerView);

            id = ViewIds.subtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view; the cast throws
            // ClassCastException if rootView is not a ConstraintLayout.
            return new AddressFormBinding((ConstraintLayout) rootView, cancelButton, inputField,
                    footerSectionBinding, subtitleText, titleText, headerSectionBinding, inputLayout,
                    confirmButton);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null. For
        // example, with cancelButton present and confirmButton absent, id equals
        // ViewIds.confirmButton, and getResourceName turns it into that resource's full name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
