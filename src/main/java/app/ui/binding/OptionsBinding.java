/*
 * Wraps an inflated options layout with four CheckBoxes, an icon, three text views, three divider
 * views and a submit button. inflate builds it from DrawableIds.options and sends the root to
 * bind. bind finds each child by id in a fixed order and throws on the first missing one. The root
 * is stored twice, as rootLayout and as optionsLayout, so the two fields refer to the same
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a layout with four checkboxes, an icon, labels and a submit button. */
public final class OptionsBinding implements ViewBinding {

    /**
     * Root of the tree, returned by getRoot and equal to optionsLayout.
     */
    private final ConstraintLayout rootLayout;

    public final CheckBox checkTwo;

    public final CheckBox checkOne;

    /**
     * Not looked up by id; bind casts the root itself into this field, so it is the same object as
     * rootLayout.
     */
    public final ConstraintLayout optionsLayout;

    public final CheckBox checkFour;

    public final AppCompatImageView iconView;

    public final CheckBox checkThree;

    public final AppCompatButton submitButton;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView titleText;

    public final AppCompatTextView captionText;

    /**
     * Found by ViewIds.bottomDivider, an id DetailScreenBinding also uses, for its dividerThree.
     */
    public final View dividerOne;

    public final View dividerTwo;

    public final View dividerThree;

    /**
     * Invoked only by bind after every id lookup passed its null check.
     */
    private OptionsBinding(
            ConstraintLayout rootLayout,
            CheckBox checkTwo,
            CheckBox checkOne,
            ConstraintLayout optionsLayout,
            CheckBox checkFour,
            AppCompatImageView iconView,
            CheckBox checkThree,
            AppCompatButton submitButton,
            AppCompatTextView subtitleText,
            AppCompatTextView titleText,
            AppCompatTextView captionText,
            View dividerOne,
            View dividerTwo,
            View dividerThree) {
        this.rootLayout = rootLayout;
        this.checkTwo = checkTwo;
        this.checkOne = checkOne;
        this.optionsLayout = optionsLayout;
        this.checkFour = checkFour;
        this.iconView = iconView;
        this.checkThree = checkThree;
        this.submitButton = submitButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.captionText = captionText;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates unattached and adds the root to parent only when attachToParent is true, which then
     * needs a non-null parent; the root always goes through bind.
     */
    public static OptionsBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is submitButton, checkOne to checkFour, iconView, titleText, subtitleText,
     * captionText, then the three dividers. The first absent view in this sequence is the one
     * reported.
     */
    public static OptionsBinding bind(View rootView) {
        int id = ViewIds.submitButton;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.checkOne;
            CheckBox checkOne = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkOne == null) {
                break missingId;
            }

            id = ViewIds.checkTwo;
            CheckBox checkTwo = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkTwo == null) {
                break missingId;
            }

            id = ViewIds.checkThree;
            CheckBox checkThree = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkThree == null) {
                break missingId;
            }

            id = ViewIds.checkFour;
            CheckBox checkFour = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkFour == null) {
                break missingId;
            }

            // Taken from the root rather than found by id, so it cannot trigger the missing-view
            // exit, but a root that is not a ConstraintLayout throws ClassCastException here,
            // before the later lookups run.
            ConstraintLayout optionsLayout = (ConstraintLayout) rootView;

            id = ViewIds.optionsIcon;
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.optionsTitle;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.optionsSubtitle;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.optionsCaption;
            AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The first divider uses the shared ViewIds.bottomDivider, while the other two use ids
            // specific to this layout.
            id = ViewIds.bottomDivider;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = ViewIds.optionsDividerTwo;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = ViewIds.optionsDividerThree;
            View dividerThree = ViewBindings.findChildViewById(rootView, id);
            if (dividerThree == null) {
                break missingId;
            }

            // rootView is cast again for rootLayout and passed separately from optionsLayout,
            // giving both fields the same reference.
            return new OptionsBinding((ConstraintLayout) rootView, checkTwo, checkOne, optionsLayout,
                    checkFour, iconView, checkThree, submitButton, subtitleText, titleText, captionText,
                    dividerOne, dividerTwo, dividerThree);
        }
        // id still holds the failed lookup's id. For example, with all four checkboxes and the
        // icon found but optionsTitle absent, the message names ViewIds.optionsTitle's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
