/*
 * Wraps one inflated options form and holds typed references to its icon, title, four buttons and
 * add-comment text. inflate creates the view from the layout and hands it to bind. bind looks up
 * every child by id in a fixed order and stops at the first one that is absent, so an instance
 * only exists when all seven children are present. Callers read the public fields directly and use
 * getRoot to place or show the form.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the options dialog: an icon, a title, four option buttons and the add-comment view.
 */
public final class OptionsFormBinding implements ViewBinding {

    /**
     * The form's top view, kept private and exposed only through getRoot, which returns it typed
     * as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final AppCompatButton fourthButton;

    @NonNull
    public final TextView addCommentView;

    private OptionsFormBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView iconImage, @NonNull TextView titleText, @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton, @NonNull AppCompatButton fourthButton, @NonNull TextView addCommentView) {
        this.root = root;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.addCommentView = addCommentView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OptionsFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params for
        // that parent without adding the view. Adding happens below, and only when requested; a
        // non-null parent is needed whenever attachToParent is true.
        View view = inflater.inflate(LayoutIds.optionsForm, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OptionsFormBinding bind(@NonNull View rootView) {
        // Each lookup searches below rootView, and its declared type acts as an implicit cast. A
        // view that exists under the id but has another class throws ClassCastException here, not
        // the missing-id exception.
        final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, ViewIds.iconImage);
        if (iconImage == null) {
            throw missingId(rootView, ViewIds.iconImage);
        }
        final TextView titleText = ViewBindings.findChildViewById(rootView, ViewIds.titleText);
        if (titleText == null) {
            throw missingId(rootView, ViewIds.titleText);
        }
        final AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, ViewIds.firstButton);
        if (firstButton == null) {
            throw missingId(rootView, ViewIds.firstButton);
        }
        final AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, ViewIds.secondButton);
        if (secondButton == null) {
            throw missingId(rootView, ViewIds.secondButton);
        }
        final AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, ViewIds.thirdButton);
        if (thirdButton == null) {
            throw missingId(rootView, ViewIds.thirdButton);
        }
        final AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, ViewIds.fourthButton);
        if (fourthButton == null) {
            throw missingId(rootView, ViewIds.fourthButton);
        }
        final TextView addCommentView = ViewBindings.findChildViewById(rootView, ViewIds.addCommentView);
        if (addCommentView == null) {
            throw missingId(rootView, ViewIds.addCommentView);
        }
        // The root cast comes after all lookups, so a layout with a different root type fails only
        // once every child has been found.
        return new OptionsFormBinding((ConstraintLayout) rootView, iconImage, titleText, firstButton, secondButton, thirdButton, fourthButton, addCommentView);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // getResourceName turns the numeric id into its package:type/name form for the message. An
        // id unknown to the resources throws Resources.NotFoundException instead.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
