/*
 * Holds references to the views of the address search screen. These include the from, via and to
 * address fields, a search field, several layout sections, buttons, three result lists, a scroll
 * view, marker views, texts, a progress bar and an error popup. Unlike the other bindings here,
 * the constructor does every lookup itself with findViewById and checks nothing. Any field whose
 * id is absent from the inflated layout is simply null, and callers find out only when they use
 * it. inflate is the only way to create an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.R;
import dk.dorvevo.app.ui.common.ProgressBarImpl;
import dk.dorvevo.app.ui.custom.ClearableEditText;
import dk.dorvevo.app.ui.custom.ErrorPopup;

/** Binding for the address search screen: the trip's address fields, the result lists and their buttons. */
public final class SearchAddressBinding implements ViewBinding {

    /**
     * The inflated top view. Every field below is looked up from it once, in the constructor, and
     * never refreshed.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Fields carry no null annotations: each holds whatever findViewById returned, which is null
     * when the id is missing.
     */
    public final ClearableEditText editAddressFrom;
    public final ClearableEditText editAddressVia;
    public final ClearableEditText editAddressTo;
    public final EditText editAddressSearch;
    public final View layoutVia;
    public final View layoutTripAddresses;
    public final View layoutDestinationHint;
    public final View layoutCurrentLocation;
    public final View layoutNoResults;
    public final View layoutSearchFooter;
    public final View layoutSuggestions;
    public final ImageView buttonSwap;
    public final View buttonOptions;
    public final View buttonAddVia;
    public final View buttonPickOnMap;
    public final View buttonDone;
    public final View buttonCurrentLocation;
    public final View buttonSubmit;
    public final RecyclerView recyclerSavedAddresses;
    public final RecyclerView recyclerSearchResults;
    public final RecyclerView recyclerSuggestions;
    public final NestedScrollView scrollView;
    public final View viewKeyboardSpacer;
    public final View viewBottomAnchor;
    public final View viewDashViaTo;
    public final View viewDotVia;
    public final View viewDotFrom;
    public final View viewDivider;
    public final TextView textAddressTitle;
    public final TextView textNoResults;
    public final TextView textToolbarTitle;
    public final ProgressBarImpl progressBar;
    public final ErrorPopup errorPopup;

    /**
     * findViewById checks the root's own id first and then searches all descendants. Each
     * assignment is an implicit cast to the field type, so a view with the right id but a
     * different class throws ClassCastException while the binding is built.
     */
    private SearchAddressBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        this.editAddressFrom = rootLayout.findViewById(R.id.editAddressFrom);
        this.editAddressVia = rootLayout.findViewById(R.id.editAddressVia);
        this.editAddressTo = rootLayout.findViewById(R.id.editAddressTo);
        this.editAddressSearch = rootLayout.findViewById(R.id.editAddressSearch);
        this.layoutVia = rootLayout.findViewById(R.id.layoutVia);
        this.layoutTripAddresses = rootLayout.findViewById(R.id.layoutTripAddresses);
        this.layoutDestinationHint = rootLayout.findViewById(R.id.layoutDestinationHint);
        this.layoutCurrentLocation = rootLayout.findViewById(R.id.layoutCurrentLocation);
        this.layoutNoResults = rootLayout.findViewById(R.id.layoutNoResults);
        this.layoutSearchFooter = rootLayout.findViewById(R.id.layoutSearchFooter);
        this.layoutSuggestions = rootLayout.findViewById(R.id.layoutSuggestions);
        this.buttonSwap = rootLayout.findViewById(R.id.buttonSwap);
        this.buttonOptions = rootLayout.findViewById(R.id.buttonOptions);
        this.buttonAddVia = rootLayout.findViewById(R.id.buttonAddVia);
        this.buttonPickOnMap = rootLayout.findViewById(R.id.buttonPickOnMap);
        this.buttonDone = rootLayout.findViewById(R.id.buttonDone);
        this.buttonCurrentLocation = rootLayout.findViewById(R.id.buttonCurrentLocation);
        this.buttonSubmit = rootLayout.findViewById(R.id.buttonSubmit);
        this.recyclerSavedAddresses = rootLayout.findViewById(R.id.recyclerSavedAddresses);
        this.recyclerSearchResults = rootLayout.findViewById(R.id.recyclerSearchResults);
        this.recyclerSuggestions = rootLayout.findViewById(R.id.recyclerSuggestions);
        this.scrollView = rootLayout.findViewById(R.id.scrollView);
        this.viewKeyboardSpacer = rootLayout.findViewById(R.id.viewKeyboardSpacer);
        this.viewBottomAnchor = rootLayout.findViewById(R.id.viewBottomAnchor);
        this.viewDashViaTo = rootLayout.findViewById(R.id.viewDashViaTo);
        this.viewDotVia = rootLayout.findViewById(R.id.viewDotVia);
        this.viewDotFrom = rootLayout.findViewById(R.id.viewDotFrom);
        this.viewDivider = rootLayout.findViewById(R.id.viewDivider);
        this.textAddressTitle = rootLayout.findViewById(R.id.textAddressTitle);
        this.textNoResults = rootLayout.findViewById(R.id.textNoResults);
        this.textToolbarTitle = rootLayout.findViewById(R.id.textToolbarTitle);
        // progressBar and errorPopup have app-specific field types. The layout must declare these
        // ids with those classes, or subclasses of them, for the casts to succeed.
        this.progressBar = rootLayout.findViewById(R.id.progressBar);
        this.errorPopup = rootLayout.findViewById(R.id.errorPopup);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static SearchAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent only to obtain its layout params. The view is added to the
        // parent separately, and only when attachToParent is true; in that case parent must not be
        // null.
        View root = inflater.inflate(R.layout.search_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
        return new SearchAddressBinding((ConstraintLayout) root);
    }
}
