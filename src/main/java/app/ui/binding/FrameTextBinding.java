/*
 * Wraps the FrameLayout-rooted layout DrawableIds.frame_text, which has one required text child.
 * inflate creates the tree, and bind finds and casts that child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class FrameTextBinding implements ViewBinding {
    private final FrameLayout root;

    public final TextView messageText;

    private FrameTextBinding(
        final FrameLayout root,
        final TextView messageText
    ) {
        this.root = root;
        this.messageText = messageText;
    }

    public static FrameTextBinding bind(final View rootView) {
        // Throws NullPointerException naming frame_message if the child is missing, and
        // ClassCastException if it is not a TextView or the root is not a FrameLayout.
        View view = ViewBindings.findChildViewById(rootView, ViewIds.frame_message);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.frame_message))
            );
        }
        final TextView messageText = (TextView) view;
        return new FrameTextBinding((FrameLayout) rootView, messageText);
    }

    public static FrameTextBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // With attachToRoot true, root must be non-null because addView is called on it.
        View view = inflater.inflate(DrawableIds.frame_text, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
