/*
 * Binds the layout at LayoutIds.buttonText to typed fields for its AppCompat button, a label and a
 * subtitle. inflate creates the tree and delegates to bind, which resolves the three children by
 * ID in order. bind either returns a fully populated binding or throws, naming the first absent
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ButtonTextBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final TextView label;

    @NonNull
    public final AppCompatTextView subtitle;

    private ButtonTextBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button, @NonNull TextView label, @NonNull AppCompatTextView subtitle) {
        this.root = root;
        this.button = button;
        this.label = label;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflated root gets its layout params. Because attachToRoot
        // is false, inflate returns that root, not parent.
        View view = inflater.inflate(LayoutIds.buttonText, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, since addView is
        // called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static ButtonTextBinding bind(@NonNull View rootView) {
        final AppCompatButton button = ViewBindings.findChildViewById(rootView, ViewIds.buttonTextButton);
        if (button == null) {
            throw missingId(rootView, ViewIds.buttonTextButton);
        }
        final TextView label = ViewBindings.findChildViewById(rootView, ViewIds.buttonTextLabel);
        if (label == null) {
            throw missingId(rootView, ViewIds.buttonTextLabel);
        }
        // headerText is an ID that other bindings also look up. If several descendants carry it,
        // the one under the earliest child of rootView wins.
        final AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, ViewIds.headerText);
        if (subtitle == null) {
            throw missingId(rootView, ViewIds.headerText);
        }
        return new ButtonTextBinding((ConstraintLayout) rootView, button, label, subtitle);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
