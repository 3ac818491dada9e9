/*
 * Binds the layout DrawableIds.scroll_form, whose root is a NestedScrollView, to typed fields for
 * its buttons, check box, image, inner layout, texts and dividers. inflate builds the tree and
 * passes it to bind. bind resolves ten children by ID, reuses the root view as scrollContent, and
 * calls the private constructor. Several children share ID constants with the other bindings here,
 * so those IDs must stay present in this layout too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class ScrollFormBinding2 implements ViewBinding {
    /**
     * The same object as scrollContent, since bind sets both from rootView.
     */
    private final NestedScrollView root;

    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final CheckBox optionCheckBox;
    public final ImageView logoImage;
    public final ConstraintLayout bodyLayout;
    /**
     * Not a child lookup: bind stores the root view here, so writes through this field and through
     * getRoot hit one view.
     */
    public final NestedScrollView scrollContent;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final View dividerTop;
    public final View dividerBottom;

    private ScrollFormBinding2(
        final NestedScrollView root,
        final AppCompatButton primaryButton,
        final AppCompatButton secondaryButton,
        final CheckBox optionCheckBox,
        final ImageView logoImage,
        final ConstraintLayout bodyLayout,
        final NestedScrollView scrollContent,
        final TextView titleText,
        final TextView subtitleText,
        final TextView bodyText,
        final View dividerTop,
        final View dividerBottom
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.optionCheckBox = optionCheckBox;
        this.logoImage = logoImage;
        this.bodyLayout = bodyLayout;
        this.scrollContent = scrollContent;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Lookups run in field order and stop at the first missing child. If body_layout is absent,
     * the four earlier results are dropped and the NullPointerException names body_layout. A found
     * view of another class throws ClassCastException at its cast.
     */
    public static ScrollFormBinding2 bind(final View rootView) {
        View view = ViewBindings.findChildViewById(rootView, ViewIds.primary_button);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.primary_button))
            );
        }
        final AppCompatButton primaryButton = (AppCompatButton) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.secondary_button);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.secondary_button))
            );
        }
        final AppCompatButton secondaryButton = (AppCompatButton) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.option_check_box);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.option_check_box))
            );
        }
        final CheckBox optionCheckBox = (CheckBox) view;
        // logoImage is found through ViewIds.icon_image, the ID that ButtonImageBinding2 binds as
        // iconImage.
        view = ViewBindings.findChildViewById(rootView, ViewIds.icon_image);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.icon_image))
            );
        }
        final ImageView logoImage = (ImageView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.body_layout);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.body_layout))
            );
        }
        final ConstraintLayout bodyLayout = (ConstraintLayout) view;
        // Taken from rootView directly, so it needs no null check. If the root is not a
        // NestedScrollView, this throws ClassCastException after five children were already found.
        final NestedScrollView scrollContent = (NestedScrollView) rootView;
        // titleText is resolved by ViewIds.main_text, which other bindings here also use, for a
        // subtitle and a message field.
        view = ViewBindings.findChildViewById(rootView, ViewIds.main_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.main_text))
            );
        }
        final TextView titleText = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.subtitle_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.subtitle_text))
            );
        }
        final TextView subtitleText = (TextView) view;
        // bodyText is resolved by the footer_text ID, and dividerTop below by the divider ID; both
        // constants are shared with other bindings in this package.
        view = ViewBindings.findChildViewById(rootView, ViewIds.footer_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.footer_text))
            );
        }
        final TextView bodyText = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.divider);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.divider))
            );
        }
        final View dividerTop = view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.bottom_divider);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.bottom_divider))
            );
        }
        final View dividerBottom = view;
        // The root is cast a second time here; it is the same object already stored in
        // scrollContent.
        return new ScrollFormBinding2(
            (NestedScrollView) rootView,
            primaryButton,
            secondaryButton,
            optionCheckBox,
            logoImage,
            bodyLayout,
            scrollContent,
            titleText,
            subtitleText,
            bodyText,
            dividerTop,
            dividerBottom
        );
    }

    public static ScrollFormBinding2 inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // With attach set to false, inflation only reads layout params from root. addView runs
        // only when attachToRoot is true, and then root must be non-null.
        View view = inflater.inflate(DrawableIds.scroll_form, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
