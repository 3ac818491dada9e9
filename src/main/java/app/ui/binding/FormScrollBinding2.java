/*
 * Exposes the views of a form whose root is a NestedScrollView: an error popup, one edit text
 * inside a TextInputLayout and three text views. bind resolves the six children in order and
 * throws on the first missing one. inflate builds the tree from DrawableIds.x and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.res.DrawableIds;
import app.res.ViewIds;
import dk.dorvevo.app.ui.custom.ErrorPopup;

public final class FormScrollBinding2 implements ViewBinding {

    private final NestedScrollView rootView;

    public final ErrorPopup errorPopup;

    public final AppCompatEditText inputField;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;

    public final AppCompatTextView labelThree;

    public final TextInputLayout inputLayout;

    private FormScrollBinding2(
            NestedScrollView rootView,
            ErrorPopup errorPopup,
            AppCompatEditText inputField,
            AppCompatTextView labelOne,
            AppCompatTextView labelTwo,
            AppCompatTextView labelThree,
            TextInputLayout inputLayout
    ) {
        this.rootView = rootView;
        this.errorPopup = errorPopup;
        this.inputField = inputField;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.inputLayout = inputLayout;
    }

    /**
     * The nested checks mean a later view is searched only after every earlier one was found; id
     * is reassigned before each search so it names the failing one, for example ViewIds.U6 when
     * only the input layout is absent.
     */
    public static FormScrollBinding2 bind(View view) {
        int id = ViewIds.l0;
        ErrorPopup errorPopup = (ErrorPopup) ViewBindings.findChildViewById(view, id);
        if (errorPopup != null) {
            id = ViewIds.r0;
            AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
            if (inputField != null) {
                id = ViewIds.j4;
                AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (labelOne != null) {
                    id = ViewIds.Q4;
                    AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (labelTwo != null) {
                        id = ViewIds.R4;
                        AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (labelThree != null) {
                            id = ViewIds.U6;
                            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                            if (inputLayout != null) {
                                // The root is cast to NestedScrollView only after all children are
                                // found, so a root of another type throws ClassCastException at
                                // this point.
                                return new FormScrollBinding2((NestedScrollView) view, errorPopup, inputField, labelOne, labelTwo, labelThree, inputLayout);
                            }
                        }
                    }
                }
            }
        }
        // The message joins the fixed prefix with the resource name, such as the entry for
        // ViewIds.r0 when the edit text is missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormScrollBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching leaves the choice of adding it to the caller;
        // only attachToParent true adds it, and that requires a non-null parent.
        View view = inflater.inflate(DrawableIds.x, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
