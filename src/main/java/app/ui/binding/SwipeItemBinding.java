/*
 * Binds a swipeable list item whose root is a SwipeLayout. inflate builds the tree and calls bind,
 * which finds four required children by id and throws on the first one missing. The root is kept
 * twice, as rootView and as swipeContent, so both refer to one SwipeLayout, and getRoot returns it
 * with that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;

import res.LayoutIds;
import app.res.ViewIds;

public final class SwipeItemBinding implements ViewBinding {

    private final SwipeLayout rootView;

    public final LinearLayout actionLayout;

    public final AppCompatImageView itemImage;

    /**
     * Looked up under ViewIds.swipeContentLayout, a child of the swipe root rather than the root
     * itself.
     */
    public final ConstraintLayout contentLayout;

    /**
     * The same object as the root; it is not searched for by id.
     */
    public final SwipeLayout swipeContent;

    public final AppCompatTextView itemText;

    private SwipeItemBinding(
            SwipeLayout rootView,
            LinearLayout actionLayout,
            AppCompatImageView itemImage,
            ConstraintLayout contentLayout,
            SwipeLayout swipeContent,
            AppCompatTextView itemText
    ) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.itemImage = itemImage;
        this.contentLayout = contentLayout;
        this.swipeContent = swipeContent;
        this.itemText = itemText;
    }

    public static SwipeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching sizes the root for parent; with
        // attachToParent true, addView needs a non-null parent.
        View root = inflater.inflate(LayoutIds.swipeItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwipeItemBinding bind(View rootView) {
        int id;
        // Lookup order is actionLayout, itemImage, swipeContentLayout, itemText; id follows it, so
        // the message names the first absent one.
        missingId: {
            id = ViewIds.actionLayout;
            LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = ViewIds.itemImage;
            AppCompatImageView itemImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }
            id = ViewIds.swipeContentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            // The root cast sits after three lookups: a root that is not a SwipeLayout passes
            // those and then throws ClassCastException before itemText is checked.
            SwipeLayout swipeContent = (SwipeLayout) rootView;
            id = ViewIds.itemText;
            AppCompatTextView itemText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            // swipeContent fills both the root slot and the swipeContent slot.
            return new SwipeItemBinding(swipeContent, actionLayout, itemImage,
                    contentLayout, swipeContent, itemText);
        }

        // Reached only through a break, with id holding the id of the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @Override
    public SwipeLayout getRoot() {
        return rootView;
    }
}
