/*
 * Gives typed access to the action dialog's title, content text and two buttons. inflate builds
 * the layout detached, adds it to the parent if asked, and passes it to bind. bind finds every
 * child and throws before the constructor runs if one is absent, so each field of a built binding
 * is non-null.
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
 * Binds the action dialog: a title, a content text and the action and cancel buttons.
 */
public final class ActionDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtContent;

    @NonNull
    public final AppCompatButton btnDelete;

    @NonNull
    public final AppCompatButton btnCancel;

    /**
     * Private, and bind is its only caller, so a binding never exists with an unchecked field.
     */
    private ActionDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView txtTitle, @NonNull TextView txtContent, @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnCancel) {
        this.root = root;
        this.txtTitle = txtTitle;
        this.txtContent = txtContent;
        this.btnDelete = btnDelete;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here because LayoutInflater would otherwise return the parent instead
        // of the new layout; the parent still shapes its layout params. With attachToParent true
        // the parent must be non-null, or addView throws.
        View view = inflater.inflate(LayoutIds.actionDialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActionDialogBinding bind(@NonNull View rootView) {
        // Children are looked up in field order below the root. The first one missing throws, and
        // the message names only that id.
        final TextView txtTitle = ViewBindings.findChildViewById(rootView, ViewIds.txtTitle);
        if (txtTitle == null) {
            throw missingId(rootView, ViewIds.txtTitle);
        }
        final TextView txtContent = ViewBindings.findChildViewById(rootView, ViewIds.txtContent);
        if (txtContent == null) {
            throw missingId(rootView, ViewIds.txtContent);
        }
        final AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, ViewIds.btnDelete);
        if (btnDelete == null) {
            throw missingId(rootView, ViewIds.btnDelete);
        }
        final AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, ViewIds.btnCancel);
        if (btnCancel == null) {
            throw missingId(rootView, ViewIds.btnCancel);
        }
        return new ActionDialogBinding((ConstraintLayout) rootView, txtTitle, txtContent, btnDelete, btnCancel);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // Turns the int id into its package:type/entry resource name for the message.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
