/*
 * Gives typed access to the message dialog's title, message text, action button and dismiss
 * button. inflate builds the layout detached, optionally attaches it, and passes it to bind. bind
 * resolves all four children before the private constructor runs, so no field of a built binding
 * is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the message dialog: a title, a message and two buttons.
 */
public final class MessageDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtMessage;

    @NonNull
    public final AppCompatButton btnAction;

    @NonNull
    public final AppCompatButton btnDismiss;

    /**
     * Reached only from bind, so the views it receives have already passed their checks.
     */
    private MessageDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView txtTitle, @NonNull TextView txtMessage, @NonNull AppCompatButton btnAction, @NonNull AppCompatButton btnDismiss) {
        this.root = root;
        this.txtTitle = txtTitle;
        this.txtMessage = txtMessage;
        this.btnAction = btnAction;
        this.btnDismiss = btnDismiss;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because otherwise the inflater returns the parent, not this
        // layout; the parent still gives its layout params. A true attachToParent with no parent
        // throws at addView.
        View view = inflater.inflate(LayoutIds.messageDialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MessageDialogBinding bind(@NonNull View rootView) {
        // Lookups cover rootView's descendants, in field order. A missing view stops bind with an
        // exception naming only that id.
        final TextView txtTitle = ViewBindings.findChildViewById(rootView, ViewIds.txtTitle);
        if (txtTitle == null) {
            throw missingId(rootView, ViewIds.txtTitle);
        }
        final TextView txtMessage = ViewBindings.findChildViewById(rootView, ViewIds.txtMessage);
        if (txtMessage == null) {
            throw missingId(rootView, ViewIds.txtMessage);
        }
        final AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, ViewIds.btnAction);
        if (btnAction == null) {
            throw missingId(rootView, ViewIds.btnAction);
        }
        final AppCompatButton btnDismiss = ViewBindings.findChildViewById(rootView, ViewIds.btnDismiss);
        if (btnDismiss == null) {
            throw missingId(rootView, ViewIds.btnDismiss);
        }
        // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
        return new MessageDialogBinding((ConstraintLayout) rootView, txtTitle, txtMessage, btnAction, btnDismiss);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // The id's resource name, in package:type/entry form, tells which required view the layout
        // lacks.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
