/*
 * Gives typed access to the profile screen's seven action rows under a NestedScrollView root.
 * inflate creates the layout detached, adds it to the parent when asked and passes it to bind.
 * bind finds each row and throws on the first absent one, so the private constructor only ever
 * receives non-null views. Nothing here sets text or listeners; callers do that through the
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the profile screen: one row per profile action under a NestedScrollView root.
 */
public final class FragmentMyProfileBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final TextView nameRow;

    @NonNull
    public final TextView passwordRow;

    @NonNull
    public final TextView biometricRow;

    @NonNull
    public final TextView marketingRow;

    @NonNull
    public final TextView termsRow;

    @NonNull
    public final TextView deleteRow;

    @NonNull
    public final TextView logoutRow;

    /**
     * Only bind calls this, after every row was found.
     */
    private FragmentMyProfileBinding(@NonNull NestedScrollView root, @NonNull TextView nameRow, @NonNull TextView passwordRow, @NonNull TextView biometricRow, @NonNull TextView marketingRow, @NonNull TextView termsRow, @NonNull TextView deleteRow, @NonNull TextView logoutRow) {
        this.root = root;
        this.nameRow = nameRow;
        this.passwordRow = passwordRow;
        this.biometricRow = biometricRow;
        this.marketingRow = marketingRow;
        this.termsRow = termsRow;
        this.deleteRow = deleteRow;
        this.logoutRow = logoutRow;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the NestedScrollView itself, a narrower type than the View the ViewBinding
        // interface declares, so callers need no cast.
        return root;
    }

    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is kept false so inflate returns the layout rather than the parent; the parent
        // still supplies layout params. Passing attachToParent true with a null parent throws at
        // addView.
        View view = inflater.inflate(LayoutIds.fragmentMyProfile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentMyProfileBinding bind(@NonNull View rootView) {
        // findChildViewById walks rootView's children only, so a row whose id sits on the root
        // itself counts as missing. Lookups run top to bottom, and an error names just the first
        // absent row.
        final TextView nameRow = ViewBindings.findChildViewById(rootView, ViewIds.nameRow);
        if (nameRow == null) {
            throw missingId(rootView, ViewIds.nameRow);
        }
        final TextView passwordRow = ViewBindings.findChildViewById(rootView, ViewIds.passwordRow);
        if (passwordRow == null) {
            throw missingId(rootView, ViewIds.passwordRow);
        }
        final TextView biometricRow = ViewBindings.findChildViewById(rootView, ViewIds.biometricRow);
        if (biometricRow == null) {
            throw missingId(rootView, ViewIds.biometricRow);
        }
        final TextView marketingRow = ViewBindings.findChildViewById(rootView, ViewIds.marketingRow);
        if (marketingRow == null) {
            throw missingId(rootView, ViewIds.marketingRow);
        }
        final TextView termsRow = ViewBindings.findChildViewById(rootView, ViewIds.termsRow);
        if (termsRow == null) {
            throw missingId(rootView, ViewIds.termsRow);
        }
        final TextView deleteRow = ViewBindings.findChildViewById(rootView, ViewIds.deleteRow);
        if (deleteRow == null) {
            throw missingId(rootView, ViewIds.deleteRow);
        }
        final TextView logoutRow = ViewBindings.findChildViewById(rootView, ViewIds.logoutRow);
        if (logoutRow == null) {
            throw missingId(rootView, ViewIds.logoutRow);
        }
        // The cast requires a NestedScrollView root; a layout with another root type fails here
        // with ClassCastException.
        return new FragmentMyProfileBinding((NestedScrollView) rootView, nameRow, passwordRow, biometricRow, marketingRow, termsRow, deleteRow, logoutRow);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // The resource name, in package:type/entry form, makes the message point at the row that
        // the layout lacks.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
