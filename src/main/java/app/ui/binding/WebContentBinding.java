/*
 * Gives typed access to the fifteen required children of the layout DrawableIds.web_content. They
 * are a button, two check boxes, a Group, a nested ImageBinding for the header bar, a frame, a
 * scroll view, three texts, four dividers and a WebView. inflate builds the tree and calls bind.
 * bind resolves each child by ID in field order and passes them to the private constructor. The
 * first missing child aborts bind with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class WebContentBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final Button confirmButton;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    /**
     * A ConstraintLayout Group; its visibility applies to all views it refers to, so toggling it
     * can show or hide several views together.
     */
    public final Group optionsGroup;
    /**
     * A nested binding built from the header_bar child by ImageBinding.bind. WebFrameBinding binds
     * the same ID the same way.
     */
    public final ImageBinding headerBar;
    public final FrameLayout contentFrame;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final TextView bodyText;
    public final TextView footerText;
    /**
     * The four dividers are plain View fields; bind casts none of them, so any view class with
     * these IDs is accepted.
     */
    public final View dividerOne;
    public final View dividerTwo;
    public final View dividerThree;
    public final View dividerFour;
    /**
     * Only stored here; this class neither configures nor loads the WebView.
     */
    public final WebView webView;

    private WebContentBinding(
        final ConstraintLayout root,
        final Button confirmButton,
        final CheckBox firstCheckBox,
        final CheckBox secondCheckBox,
        final Group optionsGroup,
        final ImageBinding headerBar,
        final FrameLayout contentFrame,
        final NestedScrollView scrollView,
        final TextView titleText,
        final TextView bodyText,
        final TextView footerText,
        final View dividerOne,
        final View dividerTwo,
        final View dividerThree,
        final View dividerFour,
        final WebView webView
    ) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.optionsGroup = optionsGroup;
        this.headerBar = headerBar;
        this.contentFrame = contentFrame;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.webView = webView;
    }

    /**
     * Each step reuses one view variable: find the child below rootView, throw if it is null, then
     * cast. If only web_view is missing, the fourteen other children are found and dropped before
     * the exception. A found view of the wrong class throws ClassCastException at its cast
     * instead.
     */
    public static WebContentBinding bind(final View rootView) {
        // confirmButton is found through primary_button, the ID that ScrollFormBinding2 casts to
        // AppCompatButton. Here the cast is to Button, which AppCompatButton extends, so either
        // class passes.
        View view = ViewBindings.findChildViewById(rootView, ViewIds.primary_button);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.primary_button))
            );
        }
        final Button confirmButton = (Button) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.first_check_box);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.first_check_box))
            );
        }
        final CheckBox firstCheckBox = (CheckBox) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.second_check_box);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.second_check_box))
            );
        }
        final CheckBox secondCheckBox = (CheckBox) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.options_group);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.options_group))
            );
        }
        final Group optionsGroup = (Group) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.header_bar);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.header_bar))
            );
        }
        // Any exception from ImageBinding.bind propagates out of this call before the remaining
        // ten children are searched.
        final ImageBinding headerBar = ImageBinding.bind(view);
        view = ViewBindings.findChildViewById(rootView, ViewIds.content_frame);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.content_frame))
            );
        }
        final FrameLayout contentFrame = (FrameLayout) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.scroll_view);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.scroll_view))
            );
        }
        final NestedScrollView scrollView = (NestedScrollView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.content_title);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.content_title))
            );
        }
        final TextView titleText = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.body_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.body_text))
            );
        }
        final TextView bodyText = (TextView) view;
        // footer_text is shared with ButtonImageBinding2, GroupedTextBinding and
        // ScrollFormBinding2, which map it to differently named fields.
        view = ViewBindings.findChildViewById(rootView, ViewIds.footer_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.footer_text))
            );
        }
        final TextView footerText = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.divider_one);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.divider_one))
            );
        }
        final View dividerOne = view;
        // dividerTwo is found through ViewIds.divider, unlike the other three dividers, whose IDs
        // follow their field names.
        view = ViewBindings.findChildViewById(rootView, ViewIds.divider);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.divider))
            );
        }
        final View dividerTwo = view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.divider_three);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.divider_three))
            );
        }
        final View dividerThree = view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.divider_four);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.divider_four))
            );
        }
        final View dividerFour = view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.web_view);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.web_view))
            );
        }
        final WebView webView = (WebView) view;
        // The root is cast only after all fifteen lookups succeed; a root that is not a
        // ConstraintLayout throws ClassCastException here.
        return new WebContentBinding(
            (ConstraintLayout) rootView,
            confirmButton,
            firstCheckBox,
            secondCheckBox,
            optionsGroup,
            headerBar,
            contentFrame,
            scrollView,
            titleText,
            bodyText,
            footerText,
            dividerOne,
            dividerTwo,
            dividerThree,
            dividerFour,
            webView
        );
    }

    public static WebContentBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // root supplies layout params during inflation; addView runs only when attachToRoot is
        // true, and then root must be non-null.
        View view = inflater.inflate(DrawableIds.web_content, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
