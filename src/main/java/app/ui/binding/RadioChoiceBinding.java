/*
 * Exposes a choice screen rooted in a ConstraintLayout: a continue button, an icon, four radio
 * buttons with their RadioGroup and two text views. bind resolves the nine children in a fixed
 * order and throws on the first missing one. inflate builds the tree from DrawableIds.w before
 * binding it. Callers handle selection themselves by reading the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class RadioChoiceBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatButton continueButton;

    public final ImageView iconImage;

    /**
     * The four options are located from the root, not through optionGroup, so bind does not
     * require them to sit inside the group.
     */
    public final RadioButton optionOne;

    public final RadioButton optionTwo;

    public final RadioButton optionThree;

    public final RadioButton optionFour;

    /**
     * Found after the four options, so a missing option is reported before a missing group.
     */
    public final RadioGroup optionGroup;

    public final androidx.appcompat.widget.AppCompatTextView labelText;

    public final androidx.appcompat.widget.AppCompatTextView valueText;

    private RadioChoiceBinding(
            ConstraintLayout rootView,
            AppCompatButton continueButton,
            ImageView iconImage,
            RadioButton optionOne,
            RadioButton optionTwo,
            RadioButton optionThree,
            RadioButton optionFour,
            RadioGroup optionGroup,
            androidx.appcompat.widget.AppCompatTextView labelText,
            androidx.appcompat.widget.AppCompatTextView valueText
    ) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.iconImage = iconImage;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
        this.optionGroup = optionGroup;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    /**
     * id is overwritten before each search and read only after a failure; when, for example,
     * optionThree is missing, the search stops with id at ViewIds.K3 and no later view is looked
     * up.
     */
    public static RadioChoiceBinding bind(View view) {
        int id = ViewIds.L;
        AppCompatButton continueButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (continueButton != null) {
            id = ViewIds.M1;
            // Cast to the base ImageView type, so any ImageView subclass under ViewIds.M1 passes.
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (iconImage != null) {
                id = ViewIds.I3;
                RadioButton optionOne = (RadioButton) ViewBindings.findChildViewById(view, id);
                if (optionOne != null) {
                    id = ViewIds.J3;
                    RadioButton optionTwo = (RadioButton) ViewBindings.findChildViewById(view, id);
                    if (optionTwo != null) {
                        id = ViewIds.K3;
                        RadioButton optionThree = (RadioButton) ViewBindings.findChildViewById(view, id);
                        if (optionThree != null) {
                            id = ViewIds.L3;
                            RadioButton optionFour = (RadioButton) ViewBindings.findChildViewById(view, id);
                            if (optionFour != null) {
                                id = ViewIds.M3;
                                RadioGroup optionGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
                                if (optionGroup != null) {
                                    id = ViewIds.C4;
                                    androidx.appcompat.widget.AppCompatTextView labelText = (androidx.appcompat.widget.AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (labelText != null) {
                                        id = ViewIds.g5;
                                        androidx.appcompat.widget.AppCompatTextView valueText = (androidx.appcompat.widget.AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (valueText != null) {
                                            // Every reference passed here has been checked
                                            // non-null; the root cast throws ClassCastException if
                                            // the layout root is not a ConstraintLayout.
                                            return new RadioChoiceBinding((ConstraintLayout) view, continueButton, iconImage, optionOne, optionTwo, optionThree, optionFour, optionGroup, labelText, valueText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message and the exception type match the other bindings, and getResourceName yields
        // the full resource name of the failing ID.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RadioChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attachToParent true with a null parent fails at
        // addView.
        View view = inflater.inflate(DrawableIds.w, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
