/*
 * Wraps an inflated detail-screen layout and exposes typed references to its five images, six
 * labels, a header text, three plain divider views, an inner ConstraintLayout, an action button
 * and an ErrorPopup. inflate builds the tree from DrawableIds.detailScreen and always routes the
 * root through bind. bind looks up every child by id in a fixed order and throws on the first one
 * it cannot find, so a returned binding has every field set. Several ids here are also used by
 * other bindings in the package: ViewIds.errorPopup, ViewIds.titleText and ViewIds.bottomDivider.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import dk.dorvevo.app.ui.custom.ErrorPopup;
import app.res.DrawableIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a layout with images, labels, an action button and an error popup. */
public final class DetailScreenBinding implements ViewBinding {

    /**
     * Root of the tree, set by casting the view passed to bind; getRoot returns it.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatImageView imageFour;

    /**
     * Found by ViewIds.detailDividerOne and kept as a plain View because no subtype is needed.
     */
    public final View dividerOne;

    public final AppCompatTextView labelThree;

    /**
     * Typed as TextView, unlike the AppCompatTextView labels, and found by ViewIds.headerText.
     */
    public final TextView headerText;

    public final AppCompatImageView imageFive;

    /**
     * Found by ViewIds.bottomDivider, the same id OptionsBinding uses for its dividerOne.
     */
    public final View dividerThree;

    public final AppCompatButton actionButton;

    public final AppCompatImageView imageThree;

    /**
     * Found by ViewIds.errorPopup, the id ErrorListBinding also uses for its popup.
     */
    public final ErrorPopup errorPopup;

    public final AppCompatTextView labelFive;

    /**
     * A child layout found by ViewIds.contentLayout, a separate object from rootLayout.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatTextView labelFour;

    public final AppCompatImageView imageOne;

    /**
     * Found by ViewIds.titleText rather than a detail-specific id, so the layout must give that
     * label the shared titleText id.
     */
    public final AppCompatTextView labelSix;

    public final View dividerTwo;

    public final AppCompatImageView imageTwo;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;

    /**
     * Called only from bind, once all eighteen child lookups have passed their null checks.
     */
    private DetailScreenBinding(
            ConstraintLayout rootLayout,
            AppCompatImageView imageFour,
            View dividerOne,
            AppCompatTextView labelThree,
            TextView headerText,
            AppCompatImageView imageFive,
            View dividerThree,
            AppCompatButton actionButton,
            AppCompatImageView imageThree,
            ErrorPopup errorPopup,
            AppCompatTextView labelFive,
            ConstraintLayout contentLayout,
            AppCompatTextView labelFour,
            AppCompatImageView imageOne,
            AppCompatTextView labelSix,
            View dividerTwo,
            AppCompatImageView imageTwo,
            AppCompatTextView labelOne,
            AppCompatTextView labelTwo) {
        this.rootLayout = rootLayout;
        this.imageFour = imageFour;
        this.dividerOne = dividerOne;
        this.labelThree = labelThree;
        this.headerText = headerText;
        this.imageFive = imageFive;
        this.dividerThree = dividerThree;
        this.actionButton = actionButton;
        this.imageThree = imageThree;
        this.errorPopup = errorPopup;
        this.labelFive = labelFive;
        this.contentLayout = contentLayout;
        this.labelFour = labelFour;
        this.imageOne = imageOne;
        this.labelSix = labelSix;
        this.dividerTwo = dividerTwo;
        this.imageTwo = imageTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflation never attaches directly; the root is added to parent afterwards only when
     * attachToParent is true, which needs a non-null parent. bind then validates the tree either
     * way.
     */
    public static DetailScreenBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.detailScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is actionButton, errorPopup, imageOne to imageFive, dividerOne, contentLayout,
     * dividerTwo, headerText, labelOne to labelFive, labelSix, dividerThree. When more than one
     * view is absent, the earliest in this order is the one reported.
     */
    public static DetailScreenBinding bind(View rootView) {
        int id = ViewIds.detailActionButton;
        // Each lookup breaks out with the id of the first missing view.
        missingId: {
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.errorPopup;
            ErrorPopup errorPopup = (ErrorPopup) ViewBindings.findChildViewById(rootView, id);
            if (errorPopup == null) {
                break missingId;
            }

            id = ViewIds.detailImageOne;
            AppCompatImageView imageOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = ViewIds.detailImageTwo;
            AppCompatImageView imageTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = ViewIds.detailImageThree;
            AppCompatImageView imageThree = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = ViewIds.detailImageFour;
            AppCompatImageView imageFour = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = ViewIds.detailImageFive;
            AppCompatImageView imageFive = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageFive == null) {
                break missingId;
            }

            // Each divider stays an untyped View, so only presence is checked and no cast is made.
            id = ViewIds.detailDividerOne;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            // Fetched as a child and cast, so the view with this id must be a ConstraintLayout or
            // the cast throws ClassCastException.
            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.detailDividerTwo;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = ViewIds.headerText;
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.detailLabelOne;
            AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ViewIds.detailLabelTwo;
            AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ViewIds.detailLabelThree;
            AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ViewIds.detailLabelFour;
            AppCompatTextView labelFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = ViewIds.detailLabelFive;
            AppCompatTextView labelFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            // ViewIds.titleText also serves ErrorListBinding, LoginFormBinding and PinEntryBinding
            // for differently named fields.
            id = ViewIds.titleText;
            AppCompatTextView labelSix = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = ViewIds.bottomDivider;
            View dividerThree = ViewBindings.findChildViewById(rootView, id);
            if (dividerThree == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded; the arguments follow the
            // constructor's order, not the lookup order.
            return new DetailScreenBinding((ConstraintLayout) rootView, imageFour, dividerOne, labelThree,
                    headerText, imageFive, dividerThree, actionButton, imageThree, errorPopup,
                    labelFive, contentLayout, labelFour, imageOne, labelSix, dividerTwo, imageTwo,
                    labelOne, labelTwo);
        }
        // id names the first lookup that came back null. For example, with actionButton and
        // errorPopup found but imageOne absent, id is ViewIds.detailImageOne, and its resource
        // name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
