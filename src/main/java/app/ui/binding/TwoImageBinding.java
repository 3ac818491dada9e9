/*
 * Binds a ConstraintLayout root holding left and right images, primary and secondary texts and a
 * divider view. inflate builds the layout and calls bind. bind finds both images, then casts the
 * root for the content field, then finds the texts and the divider, breaking out of a labeled
 * block at the first null lookup to throw a NullPointerException that names that id's resource.
 * content and root end up holding the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoImageBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatTextView primaryText;

  /** Same view as the root. */
  public final ConstraintLayout content;

  public final View divider;

  public final AppCompatTextView secondaryText;

  public final AppCompatImageView leftImage;

  public final AppCompatImageView rightImage;

  private TwoImageBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView leftImage,
      @NonNull AppCompatImageView rightImage, @NonNull ConstraintLayout content,
      @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText,
      @NonNull View divider) {
    this.root = root;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.content = content;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.divider = divider;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TwoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with the parent lets the root's layout parameters suit that
    // parent; since attaching is done by hand, parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.twoImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoImageBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // The left image is checked first, so when several ids are missing the error names this one.
      id = ViewIds.leftImage;
      AppCompatImageView leftImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ViewIds.rightImage;
      AppCompatImageView rightImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // Cast after the two image lookups, so a missing image is reported by id before a wrong root
      // type can fail here with ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ViewIds.primaryText;
      AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryText;
      AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // The divider stays uncast, so any view type under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView is cast again for the root argument, giving the same object held as content.
      return new TwoImageBinding((ConstraintLayout) rootView, leftImage, rightImage, content, primaryText, secondaryText, divider);
    }
    // Reached only by a break; id holds the first id that was not found, and getResourceName gives
    // its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
