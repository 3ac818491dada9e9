/*
 * Holds the discount form's error popup and input field, both checked as present when the binding
 * is built. inflate creates the layout without attaching, attaches it by hand if asked and hands
 * it to bind. bind looks up both children and only then builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;
import app.res.ViewIds;
import dk.dorvevo.app.ui.custom.ErrorPopup;

/**
 * Binds the discount code form: an error popup above the code field.
 */
public final class FragmentAddDiscountBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ErrorPopup discountErrorPopup;

    @NonNull
    public final AppCompatEditText inputField;

    private FragmentAddDiscountBinding(@NonNull ConstraintLayout root, @NonNull ErrorPopup discountErrorPopup, @NonNull AppCompatEditText inputField) {
        this.root = root;
        this.discountErrorPopup = discountErrorPopup;
        this.inputField = inputField;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAddDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout itself, which bind needs. A true
        // attachToParent needs a non-null parent for addView.
        View view = inflater.inflate(R.layout.fragment_add_discount, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentAddDiscountBinding bind(@NonNull View rootView) {
        // The popup's id comes from R.id while the field's comes from ViewIds. Each lookup covers
        // descendants of rootView only, not rootView itself.
        final ErrorPopup discountErrorPopup = ViewBindings.findChildViewById(rootView, R.id.discountErrorPopup);
        if (discountErrorPopup == null) {
            throw missingId(rootView, R.id.discountErrorPopup);
        }
        final AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, ViewIds.inputField);
        if (inputField == null) {
            throw missingId(rootView, ViewIds.inputField);
        }
        // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
        // succeeded.
        return new FragmentAddDiscountBinding((ConstraintLayout) rootView, discountErrorPopup, inputField);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // An id missing from the resources makes getResourceName throw Resources.NotFoundException
        // rather than return this message.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
