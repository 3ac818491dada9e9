/*
 * Gives typed access to a phone entry screen rooted in a ConstraintLayout: a CountryCodePicker, a
 * FontEditText, a TextInputLayout, an ErrorPopup, two text views and three included sections
 * wrapped in their own bindings. bind validates the nine children in a fixed order and throws on
 * the first gap. inflate creates the tree from DrawableIds.W and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import app.res.DrawableIds;
import app.res.ViewIds;
import dk.dorvevo.app.ui.custom.ErrorPopup;
import dk.dorvevo.app.ui.custom.FontEditText;

public final class PhoneEntryBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final CountryCodePicker countryPicker;

    public final FontEditText phoneInput;

    public final ErrorPopup errorPopup;

    /**
     * The three section fields are bindings built from included views found under ViewIds.T2,
     * ViewIds.W2 and ViewIds.c3 respectively.
     */
    public final ButtonBinding firstSection;

    public final ImageBinding secondSection;

    public final ImageBinding2 thirdSection;

    public final androidx.appcompat.widget.AppCompatTextView titleText;

    public final TextView subtitleText;

    public final TextInputLayout inputLayout;

    private PhoneEntryBinding(
            ConstraintLayout rootView,
            CountryCodePicker countryPicker,
            FontEditText phoneInput,
            ErrorPopup errorPopup,
            ButtonBinding firstSection,
            ImageBinding secondSection,
            ImageBinding2 thirdSection,
            androidx.appcompat.widget.AppCompatTextView titleText,
            TextView subtitleText,
            TextInputLayout inputLayout
    ) {
        this.rootView = rootView;
        this.countryPicker = countryPicker;
        this.phoneInput = phoneInput;
        this.errorPopup = errorPopup;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.inputLayout = inputLayout;
    }

    /**
     * Lookup order is countryPicker, phoneInput, errorPopup, the three sections, titleText,
     * subtitleText, inputLayout; id is set before each, so the message names the first absent one,
     * such as ViewIds.a7 when only the input layout is missing.
     */
    public static PhoneEntryBinding bind(View view) {
        int id = ViewIds.Z;
        CountryCodePicker countryPicker = (CountryCodePicker) ViewBindings.findChildViewById(view, id);
        if (countryPicker != null) {
            id = ViewIds.D0;
            FontEditText phoneInput = (FontEditText) ViewBindings.findChildViewById(view, id);
            if (phoneInput != null) {
                id = ViewIds.I0;
                ErrorPopup errorPopup = (ErrorPopup) ViewBindings.findChildViewById(view, id);
                if (errorPopup != null) {
                    id = ViewIds.T2;
                    View firstSectionView = ViewBindings.findChildViewById(view, id);
                    if (firstSectionView != null) {
                        // Each section is bound as soon as its view is found, so a failure inside
                        // ButtonBinding.bind propagates from that call before any later view is
                        // searched.
                        ButtonBinding firstSection = ButtonBinding.bind(firstSectionView);
                        id = ViewIds.W2;
                        View secondSectionView = ViewBindings.findChildViewById(view, id);
                        if (secondSectionView != null) {
                            ImageBinding secondSection = ImageBinding.bind(secondSectionView);
                            id = ViewIds.c3;
                            View thirdSectionView = ViewBindings.findChildViewById(view, id);
                            if (thirdSectionView != null) {
                                ImageBinding2 thirdSection = ImageBinding2.bind(thirdSectionView);
                                id = ViewIds.M4;
                                // titleText is cast to AppCompatTextView while subtitleText only
                                // needs TextView, so a plain TextView under ViewIds.M4 would throw
                                // ClassCastException here.
                                androidx.appcompat.widget.AppCompatTextView titleText = (androidx.appcompat.widget.AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    id = ViewIds.q6;
                                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (subtitleText != null) {
                                        id = ViewIds.a7;
                                        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                        if (inputLayout != null) {
                                            // The root cast happens only after all nine checks
                                            // pass.
                                            return new PhoneEntryBinding((ConstraintLayout) view, countryPicker, phoneInput, errorPopup, firstSection, secondSection, thirdSection, titleText, subtitleText, inputLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an ID the resources do not know,
        // and that exception then replaces this message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PhoneEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the view is inflated against parent without attaching and is
        // added by hand only when attachToParent is true.
        View view = inflater.inflate(DrawableIds.W, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
