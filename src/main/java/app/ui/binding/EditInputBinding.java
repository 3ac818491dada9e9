/*
 * Holds typed references to the four required children of the layout DrawableIds.edit_input: a
 * button, an edit field, an image and a text view. inflate builds the tree and calls bind. bind
 * looks each child up by ID, throws on the first one missing, casts the rest and calls the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class EditInputBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatButton submitButton;
    public final AppCompatEditText inputField;
    public final AppCompatImageView iconImage;
    public final TextView hintText;

    private EditInputBinding(
        final ConstraintLayout root,
        final AppCompatButton submitButton,
        final AppCompatEditText inputField,
        final AppCompatImageView iconImage,
        final TextView hintText
    ) {
        this.root = root;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.iconImage = iconImage;
        this.hintText = hintText;
    }

    /**
     * The lookup order is submit_button, input_field, input_icon, hint_text. A missing hint_text,
     * for example, fails after three successful lookups, and those results are dropped. A child of
     * another class throws ClassCastException at its cast.
     */
    public static EditInputBinding bind(final View rootView) {
        View view = ViewBindings.findChildViewById(rootView, ViewIds.submit_button);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.submit_button))
            );
        }
        final AppCompatButton submitButton = (AppCompatButton) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.input_field);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.input_field))
            );
        }
        final AppCompatEditText inputField = (AppCompatEditText) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.input_icon);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.input_icon))
            );
        }
        // The field is named iconImage but is found through the input_icon ID, so a layout edit
        // must keep that ID.
        final AppCompatImageView iconImage = (AppCompatImageView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.hint_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.hint_text))
            );
        }
        final TextView hintText = (TextView) view;
        // The root is cast only after the four lookups, so a wrong root type is reported only once
        // all children exist.
        return new EditInputBinding(
            (ConstraintLayout) rootView,
            submitButton,
            inputField,
            iconImage,
            hintText
        );
    }

    public static EditInputBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // root is used for layout params and, when attachToRoot is true, as the target of addView;
        // in that case it must be non-null.
        View view = inflater.inflate(DrawableIds.edit_input, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
