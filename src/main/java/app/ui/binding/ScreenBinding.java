/*
 * Binds the main screen layout, which holds two Lottie animations, four buttons, two floating
 * action buttons, two images, an error popup, a MotionLayout, a rating bar, nine text labels and
 * three separators. inflate creates the tree and passes its root to bind. bind looks up all
 * twenty-five children in field order, casts each to its declared type and throws a
 * NullPointerException naming the first id it cannot find. Nothing is looked up after
 * construction, so every public field is non-null once a binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dk.dorvevo.app.ui.custom.ErrorPopup;
import dk.dorvevo.app.ui.custom.VectorRatingBar;
import res.LayoutIds;
import app.res.ViewIds;

public final class ScreenBinding implements ViewBinding {

    /**
     * The inflated root itself; every other field is a view found below it.
     */
    private final ConstraintLayout rootView;

    public final LottieAnimationView loadingAnimation;

    public final LottieAnimationView successAnimation;

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final AppCompatButton thirdButton;

    public final AppCompatButton fourthButton;

    public final FloatingActionButton firstActionFab;

    public final FloatingActionButton secondActionFab;

    public final ImageView iconImage;

    public final AppCompatImageView photoImage;

    /**
     * Bound from ViewIds.screenErrorPopup, not the ViewIds.errorPopup id that PopupButtonBinding
     * uses.
     */
    public final ErrorPopup errorPopup;

    public final MotionLayout motionLayout;

    public final VectorRatingBar ratingBar;

    public final AppCompatTextView label1;

    public final AppCompatTextView label2;

    public final AppCompatTextView label3;

    public final AppCompatTextView label4;

    public final AppCompatTextView label5;

    public final AppCompatTextView label6;

    public final AppCompatTextView label7;

    public final AppCompatTextView label8;

    public final AppCompatTextView label9;

    /**
     * The three separators are typed as plain View, so their ids accept any view class.
     */
    public final View divider1;

    public final View divider2;

    public final View divider3;

    private ScreenBinding(
            ConstraintLayout rootView,
            LottieAnimationView loadingAnimation,
            LottieAnimationView successAnimation,
            AppCompatButton firstButton,
            AppCompatButton secondButton,
            AppCompatButton thirdButton,
            AppCompatButton fourthButton,
            FloatingActionButton firstActionFab,
            FloatingActionButton secondActionFab,
            ImageView iconImage,
            AppCompatImageView photoImage,
            ErrorPopup errorPopup,
            MotionLayout motionLayout,
            VectorRatingBar ratingBar,
            AppCompatTextView label1,
            AppCompatTextView label2,
            AppCompatTextView label3,
            AppCompatTextView label4,
            AppCompatTextView label5,
            AppCompatTextView label6,
            AppCompatTextView label7,
            AppCompatTextView label8,
            AppCompatTextView label9,
            View divider1,
            View divider2,
            View divider3
    ) {
        this.rootView = rootView;
        this.loadingAnimation = loadingAnimation;
        this.successAnimation = successAnimation;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.firstActionFab = firstActionFab;
        this.secondActionFab = secondActionFab;
        this.iconImage = iconImage;
        this.photoImage = photoImage;
        this.errorPopup = errorPopup;
        this.motionLayout = motionLayout;
        this.ratingBar = ratingBar;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent while not attaching lets the root take layout parameters from
        // it; attachToParent true then needs a non-null parent for addView.
        View root = inflater.inflate(LayoutIds.screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScreenBinding bind(View rootView) {
        int id;
        // The labelled block gives all twenty-five failure checks one exit; on break, id still
        // holds the id of the lookup that returned null.
        missingId: {
            id = ViewIds.loadingAnimation;
            // Each cast happens right after its lookup, so a view found under the right id but of
            // another class throws ClassCastException at that step, before later views are
            // checked.
            LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }
            id = ViewIds.successAnimation;
            LottieAnimationView successAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (successAnimation == null) {
                break missingId;
            }
            id = ViewIds.firstButton;
            AppCompatButton firstButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = ViewIds.secondButton;
            AppCompatButton secondButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = ViewIds.thirdButton;
            AppCompatButton thirdButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }
            id = ViewIds.fourthButton;
            AppCompatButton fourthButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }
            id = ViewIds.firstActionFab;
            FloatingActionButton firstActionFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (firstActionFab == null) {
                break missingId;
            }
            id = ViewIds.secondActionFab;
            FloatingActionButton secondActionFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (secondActionFab == null) {
                break missingId;
            }
            id = ViewIds.iconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ViewIds.photoImage;
            AppCompatImageView photoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (photoImage == null) {
                break missingId;
            }
            // Uses the screen-specific popup id; a layout that gives the popup only
            // ViewIds.errorPopup would end at the throw with this id named.
            id = ViewIds.screenErrorPopup;
            ErrorPopup errorPopup = (ErrorPopup) ViewBindings.findChildViewById(rootView, id);
            if (errorPopup == null) {
                break missingId;
            }
            id = ViewIds.motionLayout;
            MotionLayout motionLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
            if (motionLayout == null) {
                break missingId;
            }
            id = ViewIds.ratingBar;
            VectorRatingBar ratingBar = (VectorRatingBar) ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }
            // Labels are fetched in numeric order, label1 through label9; with label4 and label7
            // both missing, the message names label4.
            id = ViewIds.label1;
            AppCompatTextView label1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }
            id = ViewIds.label2;
            AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }
            id = ViewIds.label3;
            AppCompatTextView label3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }
            id = ViewIds.label4;
            AppCompatTextView label4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }
            id = ViewIds.label5;
            AppCompatTextView label5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }
            id = ViewIds.label6;
            AppCompatTextView label6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }
            id = ViewIds.label7;
            AppCompatTextView label7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }
            id = ViewIds.label8;
            AppCompatTextView label8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }
            id = ViewIds.label9;
            AppCompatTextView label9 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (label9 == null) {
                break missingId;
            }
            // Divider lookups have no cast, so only their absence can stop binding here.
            id = ViewIds.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }
            id = ViewIds.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }
            id = ViewIds.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            // The root cast comes last, so a root of another type passes every lookup and only
            // then throws ClassCastException.
            return new ScreenBinding((ConstraintLayout) rootView, loadingAnimation, successAnimation,
                    firstButton, secondButton, thirdButton, fourthButton, firstActionFab, secondActionFab,
                    iconImage, photoImage, errorPopup, motionLayout, ratingBar, label1, label2, label3,
                    label4, label5, label6, label7, label8, label9, divider1, divider2, divider3);
        }

        // The message is the fixed prefix followed by the full resource name from getResourceName,
        // in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
