/*
 * Holds the map picker's label, icon, popup, address text and buttons, looked up directly in the
 * constructor from an inflated ConstraintLayout. inflate is the only way in; there is no separate
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.R;
import dk.dorvevo.app.ui.custom.ErrorPopup;

/** Binding for the map address picker: the map, the pin's type label or icon, the address and its buttons. */
public final class FragmentAddressMapBinding implements ViewBinding {

    private final ConstraintLayout rootLayout;

    public final TextView typeLabel;

    public final ImageView typeIcon;

    public final ErrorPopup errorPopup;

    public final TextView addressText;

    public final Button confirmButton;

    public final ImageView locationButton;

    public final ImageView closeButton;

    private FragmentAddressMapBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        // findViewById searches the root and its descendants, and its result is not checked here.
        // An id the layout lacks leaves that field null until its first use.
        this.typeLabel = rootLayout.findViewById(R.id.typeLabel);
        this.typeIcon = rootLayout.findViewById(R.id.typeIcon);
        this.errorPopup = rootLayout.findViewById(R.id.errorPopup);
        this.addressText = rootLayout.findViewById(R.id.addressText);
        this.confirmButton = rootLayout.findViewById(R.id.confirmButton);
        this.locationButton = rootLayout.findViewById(R.id.locationButton);
        this.closeButton = rootLayout.findViewById(R.id.closeButton);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static FragmentAddressMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view the inflated layout, which the cast below needs.
        // The parent, if any, is joined by addView.
        View root = inflater.inflate(R.layout.fragment_address_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentAddressMapBinding((ConstraintLayout) root);
    }
}
