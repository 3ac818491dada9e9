/*
 * Binds the layout DrawableIds.web_frame: a nested ImageBinding header, a frame, two texts and a
 * WebView. inflate builds the tree and passes it to bind. bind resolves the five children in field
 * order and calls the private constructor. It uses the same header_bar, content_frame and web_view
 * IDs as WebContentBinding, with a shorter list of required children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class WebFrameBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageBinding headerBar;
    public final FrameLayout contentFrame;
    public final TextView titleText;
    public final TextView bodyText;
    public final WebView webView;

    private WebFrameBinding(
        final ConstraintLayout root,
        final ImageBinding headerBar,
        final FrameLayout contentFrame,
        final TextView titleText,
        final TextView bodyText,
        final WebView webView
    ) {
        this.root = root;
        this.headerBar = headerBar;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.webView = webView;
    }

    public static WebFrameBinding bind(final View rootView) {
        // The header lookup runs first, so a layout without header_bar fails before any other
        // child is searched.
        View view = ViewBindings.findChildViewById(rootView, ViewIds.header_bar);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.header_bar))
            );
        }
        // Any exception from ImageBinding.bind propagates out of this call before the remaining
        // four lookups.
        final ImageBinding headerBar = ImageBinding.bind(view);
        view = ViewBindings.findChildViewById(rootView, ViewIds.content_frame);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.content_frame))
            );
        }
        final FrameLayout contentFrame = (FrameLayout) view;
        // titleText is resolved by ViewIds.main_text, which ButtonImageBinding2,
        // DetailsPanelBinding and ScrollFormBinding2 also look up.
        view = ViewBindings.findChildViewById(rootView, ViewIds.main_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.main_text))
            );
        }
        final TextView titleText = (TextView) view;
        // bodyText uses frame_body_text, not the body_text ID that WebContentBinding reads, so the
        // two layouts keep separate IDs here.
        view = ViewBindings.findChildViewById(rootView, ViewIds.frame_body_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.frame_body_text))
            );
        }
        final TextView bodyText = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.web_view);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.web_view))
            );
        }
        final WebView webView = (WebView) view;
        // The root is cast only after every child is found; a root that is not a ConstraintLayout
        // throws ClassCastException at this point.
        return new WebFrameBinding(
            (ConstraintLayout) rootView,
            headerBar,
            contentFrame,
            titleText,
            bodyText,
            webView
        );
    }

    public static WebFrameBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // With attachToRoot true, root must be non-null for addView; with false, root only
        // supplies layout params.
        View view = inflater.inflate(DrawableIds.web_frame, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
