/*
 * Wraps an inflated login-form layout, exposing its two FontEditText fields with their
 * TextInputLayout wrappers, a message text and two nested section bindings. inflate builds the
 * tree from DrawableIds.loginForm and passes the root to bind. bind looks up each child in a fixed
 * order, converts the two section views into ButtonBinding and ImageBinding objects, and throws if
 * any required view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import dk.dorvevo.app.ui.custom.FontEditText;
import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a form layout with two text inputs. */
public final class LoginFormBinding implements ViewBinding {

    /**
     * Root of the form, cast from the view given to bind.
     */
    private final ConstraintLayout rootLayout;

    public final FontEditText usernameField;

    public final FontEditText passwordField;

    /**
     * The binding ButtonBinding.bind produced from the view with id ViewIds.buttonSection, the
     * same id PinEntryBinding uses for its top section.
     */
    public final ButtonBinding topSection;

    /**
     * Built by ImageBinding.bind from the ViewIds.imageSection view, as AddressFormBinding and
     * PinEntryBinding also do.
     */
    public final ImageBinding middleSection;

    /**
     * Looked up with the shared ViewIds.titleText rather than a form-specific id.
     */
    public final TextView messageText;

    public final TextInputLayout usernameLayout;

    public final TextInputLayout passwordLayout;

    private LoginFormBinding(
            ConstraintLayout rootLayout,
            FontEditText usernameField,
            FontEditText passwordField,
            ButtonBinding topSection,
            ImageBinding middleSection,
            TextView messageText,
            TextInputLayout usernameLayout,
            TextInputLayout passwordLayout) {
        this.rootLayout = rootLayout;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.topSection = topSection;
        this.middleSection = middleSection;
        this.messageText = messageText;
        this.usernameLayout = usernameLayout;
        this.passwordLayout = passwordLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root is inflated without attaching and added to parent only when attachToParent is true,
     * which needs a non-null parent; bind then checks the tree.
     */
    public static LoginFormBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.loginForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is usernameField, passwordField, the two sections, messageText, usernameLayout,
     * passwordLayout; it decides which id is reported when several views are missing.
     */
    public static LoginFormBinding bind(View rootView) {
        int id = ViewIds.usernameField;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            FontEditText usernameField = (FontEditText) ViewBindings.findChildViewById(rootView, id);
            if (usernameField == null) {
                break missingId;
            }

            id = ViewIds.passwordField;
            FontEditText passwordField = (FontEditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) {
                break missingId;
            }

            id = ViewIds.buttonSection;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }
            // The found view is wrapped in its own binding before the next lookup, so the
            // section's bind runs even if a later lookup then fails.
            ButtonBinding topSectionBinding = ButtonBinding.bind(topView);

            id = ViewIds.imageSection;
            View middleView = ViewBindings.findChildViewById(rootView, id);
            if (middleView == null) {
                break missingId;
            }
            ImageBinding middleSectionBinding = ImageBinding.bind(middleView);

            id = ViewIds.titleText;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.usernameLayout;
            TextInputLayout usernameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (usernameLayout == null) {
                break missingId;
            }

            id = ViewIds.passwordLayout;
            TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view; the root must be a
            // ConstraintLayout for the cast.
            return new LoginFormBinding((ConstraintLayout) rootView, usernameField, passwordField,
                    topSectionBinding, middleSectionBinding, messageText, usernameLayout, passwordLayout);
        }
        // id names the view whose lookup returned null. For example, with both fields found but
        // the buttonSection view absent, the message carries ViewIds.buttonSection's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
