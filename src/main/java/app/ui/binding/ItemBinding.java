/*
 * Binds an already inflated item view whose root is a ConstraintLayout holding a button and two
 * AppCompatTextView labels. bind() looks up the children in order and throws a
 * NullPointerException naming the first missing ID. Only after that does it cast the root, which
 * fills both contentLayout and the private field behind getRoot().
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    public final Button button;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView subtitleLabel;
    public final ConstraintLayout contentLayout;
    private final ConstraintLayout rootLayout;

    private ItemBinding(ConstraintLayout rootLayout, Button button, AppCompatTextView titleLabel, AppCompatTextView subtitleLabel, ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.contentLayout = contentLayout;
    }

    public static ItemBinding bind(View rootView) {
        int id = ViewIds.itemButton;
        Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            // titleLabel comes from ViewIds.mainLabel and subtitleLabel from ViewIds.detailLabel,
            // the same IDs DetailsBinding uses for ratingLabel and amountLabel.
            id = ViewIds.mainLabel;
            AppCompatTextView titleLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleLabel != null) {
                id = ViewIds.detailLabel;
                AppCompatTextView subtitleLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (subtitleLabel != null) {
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                    return new ItemBinding(contentLayout, button, titleLabel, subtitleLabel, contentLayout);
                }
            }
        }
        // id still holds the constant of the failed lookup. For example, with the button found but
        // mainLabel absent, the message names the mainLabel resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
