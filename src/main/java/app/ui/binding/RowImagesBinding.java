/*
 * Binds a row layout that holds four images, three text views and three separator views. inflate
 * builds the tree and calls bind, which looks up eleven required children by id in field order and
 * throws on the first one missing. Unlike the card and popup bindings, contentLayout here is a
 * child found by its own id, so it is a different view from the root. The root is cast to
 * ConstraintLayout only when the binding is built, after every lookup has passed.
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

public final class RowImagesBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppCompatImageView firstImage;

    public final AppCompatImageView secondImage;

    public final AppCompatImageView thirdImage;

    public final AppCompatImageView fourthImage;

    public final View topDivider;

    public final View bottomDivider;

    /**
     * A nested layout looked up under ViewIds.contentLayout rather than the root; getRoot returns
     * the outer view.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView detailText;

    /**
     * Looked up under ViewIds.bottomLine, the id CardBinding binds as its divider.
     */
    public final View footerView;

    private RowImagesBinding(
            ConstraintLayout rootView,
            AppCompatImageView firstImage,
            AppCompatImageView secondImage,
            AppCompatImageView thirdImage,
            AppCompatImageView fourthImage,
            View topDivider,
            View bottomDivider,
            ConstraintLayout contentLayout,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            AppCompatTextView detailText,
            View footerView
    ) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerView = footerView;
    }

    public static RowImagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout parameters for parent;
        // with attachToParent true, addView needs a non-null parent.
        View root = inflater.inflate(LayoutIds.rowImages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowImagesBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so the thrown message reports the earliest missing
        // view; if, say, thirdImage and titleText are both absent, only thirdImage is named.
        missingId: {
            id = ViewIds.firstImage;
            AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }
            id = ViewIds.secondImage;
            AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }
            id = ViewIds.thirdImage;
            AppCompatImageView thirdImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }
            id = ViewIds.fourthImage;
            AppCompatImageView fourthImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }
            id = ViewIds.topDivider;
            // Separators are kept as plain View, so any view class under these ids is accepted
            // without a cast.
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }
            id = ViewIds.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }
            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = ViewIds.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.subtitleText;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            // ViewIds.detailText is shared with PopupButtonBinding, where it fills messageText.
            id = ViewIds.detailText;
            AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ViewIds.bottomLine;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // The root cast is the last step: a root of another type passes all eleven lookups and
            // then fails with ClassCastException rather than with the missing-view error.
            return new RowImagesBinding((ConstraintLayout) rootView, firstImage, secondImage,
                    thirdImage, fourthImage, topDivider, bottomDivider, contentLayout,
                    titleText, subtitleText, detailText, footerView);
        }

        // Reached only via break; the message is the fixed prefix plus the resource name of the id
        // held at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
