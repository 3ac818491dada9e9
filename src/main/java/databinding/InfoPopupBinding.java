/*
 * Holds typed references to the info popup's views, so callers reach its text without looking
 * views up by id. inflate builds the view tree from the layout and hands it to bind. bind finds
 * the text by id, fails with a NullPointerException naming any missing id, and casts the root to a
 * ConstraintLayout. That one object is returned by getRoot() and is also exposed as contentLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the info popup: its content layout, which is the root, and one text.
 */
public final class InfoPopupBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView textView;

    private InfoPopupBinding(@NonNull ConstraintLayout root, @NonNull TextView textView) {
        this.root = root;
        this.contentLayout = root;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static InfoPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the call returns the layout's own root rather than the parent,
        // which is what bind casts; attaching is then done by addView.
        View view = inflater.inflate(LayoutIds.infoPopup, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InfoPopupBinding bind(@NonNull View rootView) {
        final TextView textView = ViewBindings.findChildViewById(rootView, ViewIds.infoText);
        if (textView == null) {
            throw missingId(rootView, ViewIds.infoText);
        }
        return new InfoPopupBinding((ConstraintLayout) rootView, textView);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // getResourceName gives the id's full resource name, so the message names the view rather
        // than a bare number.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
