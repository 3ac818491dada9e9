/*
 * Gives typed access to a form layout rooted in a ConstraintLayout: two buttons, two edit texts
 * inside two TextInputLayouts, four text views and an included section wrapped by ImageBinding2.
 * bind checks the eleven children one by one in a fixed order and stops at the first absent one.
 * inflate creates the tree from DrawableIds.Y and delegates to bind. Callers read the views
 * directly through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class DoubleFormBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final AppCompatEditText firstInput;

    public final AppCompatEditText secondInput;

    /**
     * Nested binding for the included section, built from the child found under ViewIds.c3.
     */
    public final ImageBinding2 includedSection;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;

    public final AppCompatTextView labelThree;

    public final AppCompatTextView labelFour;

    public final TextInputLayout firstInputLayout;

    public final TextInputLayout secondInputLayout;

    /**
     * Private, so every instance comes from bind with all references already checked non-null.
     */
    private DoubleFormBinding(
            ConstraintLayout rootView,
            AppCompatButton firstButton,
            AppCompatButton secondButton,
            AppCompatEditText firstInput,
            AppCompatEditText secondInput,
            ImageBinding2 includedSection,
            AppCompatTextView labelOne,
            AppCompatTextView labelTwo,
            AppCompatTextView labelThree,
            AppCompatTextView labelFour,
            TextInputLayout firstInputLayout,
            TextInputLayout secondInputLayout
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.includedSection = includedSection;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
    }

    /**
     * Each step assigns id before its lookup, so when any check fails the code falls out of the
     * nesting with id naming that view; if labelThree is absent, id is ViewIds.H5 and the message
     * carries the resource name of H5.
     */
    public static DoubleFormBinding bind(View view) {
        int id = ViewIds.p;
        AppCompatButton firstButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ViewIds.r;
            AppCompatButton secondButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = ViewIds.C0;
                AppCompatEditText firstInput = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
                if (firstInput != null) {
                    id = ViewIds.G0;
                    AppCompatEditText secondInput = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
                    if (secondInput != null) {
                        id = ViewIds.c3;
                        // The included section is fetched as a plain View and only then bound, so
                        // a missing include reports ViewIds.c3 through the message below, while an
                        // exception thrown inside ImageBinding2.bind propagates from that call
                        // instead.
                        View includedSectionView = ViewBindings.findChildViewById(view, id);
                        if (includedSectionView != null) {
                            ImageBinding2 includedSection = ImageBinding2.bind(includedSectionView);
                            id = ViewIds.f4;
                            AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (labelOne != null) {
                                id = ViewIds.M4;
                                AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (labelTwo != null) {
                                    id = ViewIds.H5;
                                    AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (labelThree != null) {
                                        id = ViewIds.q6;
                                        AppCompatTextView labelFour = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (labelFour != null) {
                                            id = ViewIds.Z6;
                                            TextInputLayout firstInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                            if (firstInputLayout != null) {
                                                id = ViewIds.c7;
                                                TextInputLayout secondInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                                if (secondInputLayout != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the root cast throws ClassCastException if the
                                                    // layout root is not a ConstraintLayout.
                                                    return new DoubleFormBinding((ConstraintLayout) view, firstButton, secondButton, firstInput, secondInput, includedSection, labelOne, labelTwo, labelThree, labelFour, firstInputLayout, secondInputLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message; an ID
        // unknown to the resources makes it throw Resources.NotFoundException instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DoubleFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while attachToRoot stays false; the view is added only
        // when attachToParent is set.
        View view = inflater.inflate(DrawableIds.Y, parent, false);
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
