/*
 * Gives typed access to a button-with-image layout. inflate builds the tree from
 * LayoutIds.buttonImage and passes it to bind, which finds the button, the image and two text
 * views by ID and wraps them with the root. bind fails with a NullPointerException naming the
 * first ID it cannot find, so a returned binding never holds a null child view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ButtonImageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private ButtonImageBinding(@NonNull ConstraintLayout root, @NonNull Button button, @NonNull AppCompatImageView imageView, @NonNull TextView firstText, @NonNull TextView secondText) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, and
        // bind needs that root. parent only supplies layout params, and attaching is done
        // separately below.
        View view = inflater.inflate(LayoutIds.buttonImage, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static ButtonImageBinding bind(@NonNull View rootView) {
        // findChildViewById searches below rootView child by child and returns the first match.
        // Lookups run in order, and the first missing ID throws before later ones are tried.
        final Button button = ViewBindings.findChildViewById(rootView, ViewIds.buttonImageButton);
        if (button == null) {
            throw missingId(rootView, ViewIds.buttonImageButton);
        }
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.buttonImageIcon);
        if (imageView == null) {
            throw missingId(rootView, ViewIds.buttonImageIcon);
        }
        final TextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.primaryText);
        if (firstText == null) {
            throw missingId(rootView, ViewIds.primaryText);
        }
        final TextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.headerText);
        if (secondText == null) {
            throw missingId(rootView, ViewIds.headerText);
        }
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new ButtonImageBinding((ConstraintLayout) rootView, button, imageView, firstText, secondText);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // getResourceName gives the package:type/entry name used in the message, and it throws
        // Resources.NotFoundException itself if viewId is unknown to these resources.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
