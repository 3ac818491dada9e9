/*
 * Binds a layout whose root is a FrameLayout: inflate() builds it from DrawableIds.frame and
 * passes it to bind(). bind() looks up no children; it casts the root once and stores it both in
 * the public frameLayout field and as the value getRoot() returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    public final FrameLayout frameLayout;
    private final FrameLayout rootView;

    private FrameBinding(FrameLayout rootView, FrameLayout frameLayout) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
    }

    /**
     * Convenience overload with no parent and no attachment, so the inflated view gets no
     * LayoutParams generated from a parent.
     */
    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View rootView = inflater.inflate(DrawableIds.frame, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    public static FrameBinding bind(View rootView) {
        // Unlike the ID-based bindings, a null rootView is rejected explicitly with the message
        // rootView; a root that is not a FrameLayout throws ClassCastException.
        if (rootView != null) {
            FrameLayout frameLayout = (FrameLayout) rootView;
            return new FrameBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return rootView;
    }
}
