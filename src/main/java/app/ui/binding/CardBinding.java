/*
 * Wraps the card layout's view tree. inflate creates the tree and hands its root to bind. bind
 * looks up each required child by id, fails as soon as one is absent, and otherwise keeps the
 * views in final fields. The root ConstraintLayout is both getRoot's result and contentLayout, so
 * those two hold one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

public final class CardBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatImageView cardImage;

    public final ConstraintLayout contentLayout;

    public final AppCompatTextView titleText;

    /**
     * Found under ViewIds.bottomLine, the same id RowImagesBinding binds as its footerView.
     */
    public final View divider;

    private CardBinding(
            ConstraintLayout rootView,
            AppCompatImageView cardImage,
            ConstraintLayout contentLayout,
            AppCompatTextView titleText,
            View divider
    ) {
        this.rootView = rootView;
        this.cardImage = cardImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.divider = divider;
    }

    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters are built for it; attaching is
        // left to the next step, and with attachToParent true a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardBinding bind(View rootView) {
        int id;
        // id always holds the id of the latest lookup, so on break it names the first missing view
        // in lookup order: cardImage, then cardTitleText, then bottomLine.
        missingId: {
            id = ViewIds.cardImage;
            AppCompatImageView cardImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }
            // The root itself is cast, not searched for; a root that is not a ConstraintLayout
            // throws ClassCastException here, after cardImage has already been found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ViewIds.cardTitleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.bottomLine;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new CardBinding(contentLayout, cardImage,
                    contentLayout, titleText, divider);
        }

        // Reached only through a break; e.g. if the title text is absent, id is
        // ViewIds.cardTitleText and the message ends with that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
