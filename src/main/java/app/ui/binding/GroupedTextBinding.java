/*
 * Exposes the children of the layout DrawableIds.grouped_text as typed fields: two
 * ConstraintLayout Group helpers, nine text views and a divider. inflate builds the tree. bind
 * resolves the twelve children by ID in declaration order and passes them to the private
 * constructor. A missing child stops bind with a NullPointerException naming its resource, so a
 * returned binding has all twelve fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class GroupedTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Group is a ConstraintLayout helper that refers to other views by ID. A visibility change on
     * it applies to every view it refers to, so one call here can hide several of the text fields
     * below.
     */
    public final Group primaryGroup;
    public final Group secondaryGroup;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    public final TextView textEight;
    public final TextView textNine;
    /**
     * Typed as plain View with no cast, so a view of any class with ViewIds.divider is accepted.
     */
    public final View divider;

    private GroupedTextBinding(
        final ConstraintLayout root,
        final Group primaryGroup,
        final Group secondaryGroup,
        final TextView textOne,
        final TextView textTwo,
        final TextView textThree,
        final TextView textFour,
        final TextView textFive,
        final TextView textSix,
        final TextView textSeven,
        final TextView textEight,
        final TextView textNine,
        final View divider
    ) {
        this.root = root;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.divider = divider;
    }

    /**
     * Twelve lookups run in field order: the two groups, then the nine texts, then the divider. If
     * only text_nine is missing, ten lookups succeed, the eleventh throws, and the ten results are
     * discarded. A found view of the wrong class throws ClassCastException at its cast.
     */
    public static GroupedTextBinding bind(final View rootView) {
        View view = ViewBindings.findChildViewById(rootView, ViewIds.primary_group);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.primary_group))
            );
        }
        final Group primaryGroup = (Group) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.secondary_group);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.secondary_group))
            );
        }
        final Group secondaryGroup = (Group) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_one);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_one))
            );
        }
        final TextView textOne = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_two);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_two))
            );
        }
        final TextView textTwo = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_three);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_three))
            );
        }
        final TextView textThree = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_four);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_four))
            );
        }
        final TextView textFour = (TextView) view;
        // textFive is resolved by ViewIds.footer_text, not by an ID matching its own name. The
        // same constant feeds footerText in ButtonImageBinding2 and WebContentBinding and bodyText
        // in ScrollFormBinding2, so changing it affects all four.
        view = ViewBindings.findChildViewById(rootView, ViewIds.footer_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.footer_text))
            );
        }
        final TextView textFive = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_six);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_six))
            );
        }
        final TextView textSix = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_seven);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_seven))
            );
        }
        final TextView textSeven = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_eight);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_eight))
            );
        }
        final TextView textEight = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.text_nine);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.text_nine))
            );
        }
        final TextView textNine = (TextView) view;
        // ViewIds.divider is also looked up by ScrollFormBinding2 and WebContentBinding, so those
        // layouts share this ID.
        view = ViewBindings.findChildViewById(rootView, ViewIds.divider);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.divider))
            );
        }
        final View divider = view;
        // The root is cast only after all twelve lookups succeed; a root that is not a
        // ConstraintLayout throws ClassCastException here.
        return new GroupedTextBinding(
            (ConstraintLayout) rootView,
            primaryGroup,
            secondaryGroup,
            textOne,
            textTwo,
            textThree,
            textFour,
            textFive,
            textSix,
            textSeven,
            textEight,
            textNine,
            divider
        );
    }

    public static GroupedTextBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // When attachToRoot is true, root must be non-null for addView; otherwise root only
        // supplies layout params.
        View view = inflater.inflate(DrawableIds.grouped_text, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
