/*
 * Binds a ConstraintLayout holding an image view and a text view, with the root also serving as
 * contentLayout. inflate builds it from DrawableIds.w0 and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class ImageTextBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatImageView imageView;

    /**
     * Same object as rootView; both point to the bound root.
     */
    public final ConstraintLayout contentLayout;

    public final TextView textView;

    private ImageTextBinding(ConstraintLayout rootView, AppCompatImageView imageView, ConstraintLayout contentLayout, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.textView = textView;
    }

    public static ImageTextBinding bind(View view) {
        int id = ViewIds.w1;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            // The root is cast between the two lookups, so a root of another type throws
            // ClassCastException before the text view is searched, while a missing image is
            // reported before any cast.
            ConstraintLayout contentLayout = (ConstraintLayout) view;
            // ViewIds.M4 is looked up in other layouts too; each search starts from its own root,
            // so the shared ID causes no clash.
            id = ViewIds.M4;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ImageTextBinding(contentLayout, imageView, contentLayout, textView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(DrawableIds.w0, parent, false);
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
