/*
 * Holds typed references to the views of one inflated payment method screen: name and type texts,
 * a card-type image, card number and expiry rows with their texts, a non-cash section with its
 * detail text, and the set-default and delete buttons. inflate builds the view tree from the
 * layout and passes it to bind. bind resolves each of the twelve children by id in field order and
 * throws on the first absent one, so every public field of a constructed binding is non-null. The
 * root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the payment method screen: name, type, card number and expiry rows and the two actions.
 */
public final class PaymentUpdateBinding implements ViewBinding {

    /**
     * Top view returned by getRoot; it is private so callers reach it only through that typed
     * accessor.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The four LinearLayout fields (this one, layoutCardNumber, layoutExpiry and nonCashSection)
     * are assigned from generic lookups. If the layout gives one of these ids another container
     * type, bind fails with ClassCastException instead of the missing-id exception.
     */
    @NonNull
    public final LinearLayout layoutPaymentName;

    @NonNull
    public final TextView tvPaymentName;

    @NonNull
    public final TextView tvPaymentType;

    @NonNull
    public final AppCompatImageView ivCardType;

    @NonNull
    public final LinearLayout layoutCardNumber;

    @NonNull
    public final TextView tvCardNumber;

    @NonNull
    public final LinearLayout layoutExpiry;

    @NonNull
    public final TextView tvExpiry;

    @NonNull
    public final LinearLayout nonCashSection;

    @NonNull
    public final TextView nonCashDetail;

    @NonNull
    public final AppCompatButton btnSetDefault;

    @NonNull
    public final AppCompatButton btnDelete;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so the non-null markers
     * hold for all fields.
     */
    private PaymentUpdateBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout layoutPaymentName, @NonNull TextView tvPaymentName, @NonNull TextView tvPaymentType, @NonNull AppCompatImageView ivCardType, @NonNull LinearLayout layoutCardNumber, @NonNull TextView tvCardNumber, @NonNull LinearLayout layoutExpiry, @NonNull TextView tvExpiry, @NonNull LinearLayout nonCashSection, @NonNull TextView nonCashDetail, @NonNull AppCompatButton btnSetDefault, @NonNull AppCompatButton btnDelete) {
        this.root = root;
        this.layoutPaymentName = layoutPaymentName;
        this.tvPaymentName = tvPaymentName;
        this.tvPaymentType = tvPaymentType;
        this.ivCardType = ivCardType;
        this.layoutCardNumber = layoutCardNumber;
        this.tvCardNumber = tvCardNumber;
        this.layoutExpiry = layoutExpiry;
        this.tvExpiry = tvExpiry;
        this.nonCashSection = nonCashSection;
        this.nonCashDetail = nonCashDetail;
        this.btnSetDefault = btnSetDefault;
        this.btnDelete = btnDelete;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Returns the same kind of binding bind produces, built on a freshly inflated tree.
     */
    @NonNull
    public static PaymentUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can create matching layout params. Attaching is
        // left to the explicit addView below, which needs a non-null parent.
        View view = inflater.inflate(LayoutIds.paymentUpdate, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PaymentUpdateBinding bind(@NonNull View rootView) {
        // Lookups run in field order, and the first id not found aborts bind. A layout missing
        // several views reports only the earliest of them: with tvCardNumber and btnDelete both
        // absent, the message names tvCardNumber.
        final LinearLayout layoutPaymentName = ViewBindings.findChildViewById(rootView, ViewIds.layoutPaymentName);
        if (layoutPaymentName == null) {
            throw missingId(rootView, ViewIds.layoutPaymentName);
        }
        final TextView tvPaymentName = ViewBindings.findChildViewById(rootView, ViewIds.tvPaymentName);
        if (tvPaymentName == null) {
            throw missingId(rootView, ViewIds.tvPaymentName);
        }
        final TextView tvPaymentType = ViewBindings.findChildViewById(rootView, ViewIds.tvPaymentType);
        if (tvPaymentType == null) {
            throw missingId(rootView, ViewIds.tvPaymentType);
        }
        final AppCompatImageView ivCardType = ViewBindings.findChildViewById(rootView, ViewIds.ivCardType);
        if (ivCardType == null) {
            throw missingId(rootView, ViewIds.ivCardType);
        }
        final LinearLayout layoutCardNumber = ViewBindings.findChildViewById(rootView, ViewIds.layoutCardNumber);
        if (layoutCardNumber == null) {
            throw missingId(rootView, ViewIds.layoutCardNumber);
        }
        final TextView tvCardNumber = ViewBindings.findChildViewById(rootView, ViewIds.tvCardNumber);
        if (tvCardNumber == null) {
            throw missingId(rootView, ViewIds.tvCardNumber);
        }
        final LinearLayout layoutExpiry = ViewBindings.findChildViewById(rootView, ViewIds.layoutExpiry);
        if (layoutExpiry == null) {
            throw missingId(rootView, ViewIds.layoutExpiry);
        }
        final TextView tvExpiry = ViewBindings.findChildViewById(rootView, ViewIds.tvExpiry);
        if (tvExpiry == null) {
            throw missingId(rootView, ViewIds.tvExpiry);
        }
        final LinearLayout nonCashSection = ViewBindings.findChildViewById(rootView, ViewIds.nonCashSection);
        if (nonCashSection == null) {
            throw missingId(rootView, ViewIds.nonCashSection);
        }
        final TextView nonCashDetail = ViewBindings.findChildViewById(rootView, ViewIds.nonCashDetail);
        if (nonCashDetail == null) {
            throw missingId(rootView, ViewIds.nonCashDetail);
        }
        final AppCompatButton btnSetDefault = ViewBindings.findChildViewById(rootView, ViewIds.btnSetDefault);
        if (btnSetDefault == null) {
            throw missingId(rootView, ViewIds.btnSetDefault);
        }
        final AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, ViewIds.btnDelete);
        if (btnDelete == null) {
            throw missingId(rootView, ViewIds.btnDelete);
        }
        // The root cast happens last, after all twelve children were found.
        return new PaymentUpdateBinding((ConstraintLayout) rootView, layoutPaymentName, tvPaymentName, tvPaymentType, ivCardType, layoutCardNumber, tvCardNumber, layoutExpiry, tvExpiry, nonCashSection, nonCashDetail, btnSetDefault, btnDelete);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int viewId) {
        // Resolves the numeric id to its resource name for the message. If the id has no entry in
        // rootView's resources, getResourceName throws Resources.NotFoundException before any
        // NullPointerException is built.
        final String missingViewName = rootView.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }
}
