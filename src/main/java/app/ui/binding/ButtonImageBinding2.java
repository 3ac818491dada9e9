/*
 * Gives typed access to the children of the layout DrawableIds.button_image so callers need no ID
 * lookups of their own. inflate builds the view tree and passes it to bind. bind finds each
 * required child by its ViewIds constant, casts it, and hands the whole set to the private
 * constructor. Every field is final and set once. bind throws on the first child it cannot find,
 * so a returned binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class ButtonImageBinding2 implements ViewBinding {
    /**
     * Always the view given to bind, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout root;

    public final AppCompatButton actionButton;
    public final ImageView iconImage;
    public final AppCompatImageView badgeImage;
    /**
     * Holds the same object as root, because bind sets both from rootView instead of looking up a
     * child.
     */
    public final ConstraintLayout contentLayout;
    public final AppCompatTextView messageText;
    public final TextView footerText;

    private ButtonImageBinding2(
        final ConstraintLayout root,
        final AppCompatButton actionButton,
        final ImageView iconImage,
        final AppCompatImageView badgeImage,
        final ConstraintLayout contentLayout,
        final AppCompatTextView messageText,
        final TextView footerText
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    /**
     * Lookups run in field order and stop at the first missing child. For example, if badge_image
     * is absent, actionButton and iconImage are found and then dropped, and the
     * NullPointerException names badge_image. A child of the wrong class throws ClassCastException
     * at its cast instead.
     */
    public static ButtonImageBinding2 bind(final View rootView) {
        View view = ViewBindings.findChildViewById(rootView, ViewIds.action_button);
        if (view == null) {
            // The message ends with the name getResourceName returns for the ID, in
            // package:type/entry form, so the log shows which entry is absent.
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.action_button))
            );
        }
        final AppCompatButton actionButton = (AppCompatButton) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.icon_image);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.icon_image))
            );
        }
        final ImageView iconImage = (ImageView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.badge_image);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.badge_image))
            );
        }
        final AppCompatImageView badgeImage = (AppCompatImageView) view;
        // contentLayout is rootView itself, so it needs no lookup or null check. A root that is
        // not a ConstraintLayout throws ClassCastException here, after three children were already
        // found.
        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        view = ViewBindings.findChildViewById(rootView, ViewIds.main_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.main_text))
            );
        }
        final AppCompatTextView messageText = (AppCompatTextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.footer_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.footer_text))
            );
        }
        final TextView footerText = (TextView) view;
        return new ButtonImageBinding2(
            (ConstraintLayout) rootView,
            actionButton,
            iconImage,
            badgeImage,
            contentLayout,
            messageText,
            footerText
        );
    }

    public static ButtonImageBinding2 inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Passing root with attach set to false lets the inflater take layout params from the
        // parent; attaching is then done by hand. root must be non-null whenever attachToRoot is
        // true, or addView throws.
        View view = inflater.inflate(DrawableIds.button_image, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
