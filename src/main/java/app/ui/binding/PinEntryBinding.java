/*
 * Wraps an inflated PIN-entry layout, exposing two PinEntryEditText fields from the
 * com.alimuzaffar pin library, three text labels and three nested section bindings. inflate builds
 * the tree from DrawableIds.pinEntry and passes the root to bind. bind first resolves and wraps
 * the three section views, then finds the PIN fields and labels, and throws on the first absent
 * view. The section ids, and ViewIds.titleText and ViewIds.subtitleText, are the same ones used by
 * the login and address form bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a PIN entry layout with two PIN input fields and labels. */
public final class PinEntryBinding implements ViewBinding {

    /**
     * Root of the tree, cast from the view passed to bind.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Looked up with ViewIds.titleText, although it is the last label fetched.
     */
    public final AppCompatTextView thirdLabel;

    public final PinEntryEditText secondPinField;

    public final PinEntryEditText firstPinField;

    /**
     * The ButtonBinding built from the view with id ViewIds.buttonSection.
     */
    public final ButtonBinding topSection;

    public final ImageBinding middleSection;

    /**
     * The ImageBinding2 built from the view with id ViewIds.secondImageSection.
     */
    public final ImageBinding2 bottomSection;

    /**
     * Looked up with ViewIds.subtitleText, the id AddressFormBinding uses for its subtitle.
     */
    public final AppCompatTextView firstLabel;

    public final AppCompatTextView secondLabel;

    private PinEntryBinding(
            ConstraintLayout rootLayout,
            AppCompatTextView thirdLabel,
            PinEntryEditText secondPinField,
            PinEntryEditText firstPinField,
            ButtonBinding topSection,
            ImageBinding middleSection,
            ImageBinding2 bottomSection,
            AppCompatTextView firstLabel,
            AppCompatTextView secondLabel) {
        this.rootLayout = rootLayout;
        this.thirdLabel = thirdLabel;
        this.secondPinField = secondPinField;
        this.firstPinField = firstPinField;
        this.topSection = topSection;
        this.middleSection = middleSection;
        this.bottomSection = bottomSection;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root is added to parent only when attachToParent is true, which requires a non-null
     * parent; bind checks the tree in both cases.
     */
    public static PinEntryBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.pinEntry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Sections come first (button, image, second image), then firstPinField, secondPinField,
     * firstLabel, secondLabel, thirdLabel. A missing section is therefore reported ahead of a
     * missing PIN field.
     */
    public static PinEntryBinding bind(View rootView) {
        int id = ViewIds.buttonSection;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }
            // The section is wrapped immediately, so its own bind runs before the remaining
            // lookups.
            ButtonBinding topSectionBinding = ButtonBinding.bind(topView);

            id = ViewIds.imageSection;
            View middleView = ViewBindings.findChildViewById(rootView, id);
            if (middleView == null) {
                break missingId;
            }
            ImageBinding middleSectionBinding = ImageBinding.bind(middleView);

            id = ViewIds.secondImageSection;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }
            ImageBinding2 bottomSectionBinding = ImageBinding2.bind(bottomView);

            id = ViewIds.firstPinField;
            PinEntryEditText firstPinField = (PinEntryEditText) ViewBindings.findChildViewById(rootView, id);
            if (firstPinField == null) {
                break missingId;
            }

            id = ViewIds.secondPinField;
            PinEntryEditText secondPinField = (PinEntryEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondPinField == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            AppCompatTextView firstLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.pinSecondLabel;
            AppCompatTextView secondLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            AppCompatTextView thirdLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the arguments follow the
            // constructor's order, and the root must be a ConstraintLayout for the cast.
            return new PinEntryBinding((ConstraintLayout) rootView, thirdLabel, secondPinField,
                    firstPinField, topSectionBinding, middleSectionBinding, bottomSectionBinding,
                    firstLabel, secondLabel);
        }
        // If all three sections are present but firstPinField is not, id equals
        // ViewIds.firstPinField at the break, and its resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
