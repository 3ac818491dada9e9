/*
 * Binds a scrollable six-field form: a NestedScrollView root holding six FontEditText inputs, six
 * TextInputLayout views, a constraint Group and two text views. inflate turns LayoutIds.formScroll
 * into a tree and hands it to bind. bind looks up all fifteen children by ID: the inputs first,
 * then the group and the texts, then the layouts. The first missing ID aborts with a
 * NullPointerException naming it, so any returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import dk.dorvevo.app.ui.custom.FontEditText;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class FormScrollBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView root;

    /**
     * Nothing in this class ties an input to a layout; each is looked up by its own ID.
     */
    @NonNull
    public final FontEditText firstInput;

    @NonNull
    public final FontEditText secondInput;

    @NonNull
    public final FontEditText thirdInput;

    @NonNull
    public final FontEditText fourthInput;

    @NonNull
    public final FontEditText fifthInput;

    @NonNull
    public final FontEditText sixthInput;

    /**
     * A ConstraintLayout Group holds referenced IDs rather than children. findChildViewById still
     * finds it because the Group is itself a view in the tree.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Filled from the shared headerText ID, the same one other bindings use for their subtitle or
     * third text.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final TextInputLayout firstLayout;

    @NonNull
    public final TextInputLayout secondLayout;

    @NonNull
    public final TextInputLayout thirdLayout;

    @NonNull
    public final TextInputLayout fourthLayout;

    @NonNull
    public final TextInputLayout fifthLayout;

    @NonNull
    public final TextInputLayout sixthLayout;

    /**
     * Sixteen parameters, stored unchanged. The constructor is private, and bind is its caller.
     */
    private FormScrollBinding(@NonNull NestedScrollView root, @NonNull FontEditText firstInput, @NonNull FontEditText secondInput, @NonNull FontEditText thirdInput, @NonNull FontEditText fourthInput, @NonNull FontEditText fifthInput, @NonNull FontEditText sixthInput, @NonNull Group group, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText, @NonNull TextInputLayout firstLayout, @NonNull TextInputLayout secondLayout, @NonNull TextInputLayout thirdLayout, @NonNull TextInputLayout fourthLayout, @NonNull TextInputLayout fifthLayout, @NonNull TextInputLayout sixthLayout) {
        this.root = root;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.sixthInput = sixthInput;
        this.group = group;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
    }

    /**
     * Narrows the ViewBinding return type to NestedScrollView, so callers can scroll it without a
     * cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static FormScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the returned view is the NestedScrollView root that bind
        // casts, not parent.
        View view = inflater.inflate(LayoutIds.formScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The suppression only silences an IDE inspection. It has no runtime effect, and every null
     * check below still executes.
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static FormScrollBinding bind(@NonNull View rootView) {
        // There are fifteen lookups, each scanning rootView's children in order until one holds
        // the ID. A NestedScrollView takes a single direct child, so every lookup searches that
        // child's subtree.
        final FontEditText firstInput = ViewBindings.findChildViewById(rootView, ViewIds.formFirstInput);
        if (firstInput == null) {
            throw missingId(rootView, ViewIds.formFirstInput);
        }
        final FontEditText secondInput = ViewBindings.findChildViewById(rootView, ViewIds.formSecondInput);
        if (secondInput == null) {
            throw missingId(rootView, ViewIds.formSecondInput);
        }
        final FontEditText thirdInput = ViewBindings.findChildViewById(rootView, ViewIds.formThirdInput);
        if (thirdInput == null) {
            throw missingId(rootView, ViewIds.formThirdInput);
        }
        final FontEditText fourthInput = ViewBindings.findChildViewById(rootView, ViewIds.formFourthInput);
        if (fourthInput == null) {
            throw missingId(rootView, ViewIds.formFourthInput);
        }
        final FontEditText fifthInput = ViewBindings.findChildViewById(rootView, ViewIds.formFifthInput);
        if (fifthInput == null) {
            throw missingId(rootView, ViewIds.formFifthInput);
        }
        final FontEditText sixthInput = ViewBindings.findChildViewById(rootView, ViewIds.formSixthInput);
        if (sixthInput == null) {
            throw missingId(rootView, ViewIds.formSixthInput);
        }
        final Group group = ViewBindings.findChildViewById(rootView, ViewIds.formGroup);
        if (group == null) {
            throw missingId(rootView, ViewIds.formGroup);
        }
        // Title, subtitle and group are looked up between the inputs and the layouts. This order
        // decides which absence is reported when several IDs are missing.
        final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, ViewIds.formTitle);
        if (titleText == null) {
            throw missingId(rootView, ViewIds.formTitle);
        }
        final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, ViewIds.headerText);
        if (subtitleText == null) {
            throw missingId(rootView, ViewIds.headerText);
        }
        final TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, ViewIds.formFirstLayout);
        if (firstLayout == null) {
            throw missingId(rootView, ViewIds.formFirstLayout);
        }
        final TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, ViewIds.formSecondLayout);
        if (secondLayout == null) {
            throw missingId(rootView, ViewIds.formSecondLayout);
        }
        final TextInputLayout thirdLayout = ViewBindings.findChildViewById(rootView, ViewIds.formThirdLayout);
        if (thirdLayout == null) {
            throw missingId(rootView, ViewIds.formThirdLayout);
        }
        final TextInputLayout fourthLayout = ViewBindings.findChildViewById(rootView, ViewIds.formFourthLayout);
        if (fourthLayout == null) {
            throw missingId(rootView, ViewIds.formFourthLayout);
        }
        final TextInputLayout fifthLayout = ViewBindings.findChildViewById(rootView, ViewIds.formFifthLayout);
        if (fifthLayout == null) {
            throw missingId(rootView, ViewIds.formFifthLayout);
        }
        final TextInputLayout sixthLayout = ViewBindings.findChildViewById(rootView, ViewIds.formSixthLayout);
        if (sixthLayout == null) {
            throw missingId(rootView, ViewIds.formSixthLayout);
        }
        // Argument order must match the parameter list exactly. Several arguments share a type, so
        // swapping two FontEditText or TextInputLayout arguments would still compile but bind the
        // wrong views.
        return new FormScrollBinding((NestedScrollView) rootView, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput, group, titleText, subtitleText, firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, sixthLayout);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // Example: a missing formTitle yields "Missing required view with ID: " followed by its
        // package:id/entry name.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
