/*
 * Binds a MotionLayout root holding an image, a text and two plain views above and below. inflate
 * builds the layout and calls bind. bind checks the image first, then casts the root, then finds
 * the text and the two views, breaking out of a labeled block at the first null lookup to throw a
 * NullPointerException naming that id's resource. The motionLayout field is the same object as the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MotionLayoutBinding implements ViewBinding {
  private final MotionLayout root;

  /** Same view as the root. */
  public final MotionLayout motionLayout;

  public final View topView;

  public final View bottomView;

  public final AppCompatImageView image;

  public final AppCompatTextView text;

  private MotionLayoutBinding(
      @NonNull MotionLayout root, @NonNull AppCompatImageView image,
      @NonNull MotionLayout motionLayout, @NonNull AppCompatTextView text,
      @NonNull View topView, @NonNull View bottomView) {
    this.root = root;
    this.image = image;
    this.motionLayout = motionLayout;
    this.text = text;
    this.topView = topView;
    this.bottomView = bottomView;
  }

  @Override
  public @NonNull MotionLayout getRoot() {
    return root;
  }

  @NonNull
  public static MotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating with attach false, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.motion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotionLayoutBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // This lookup runs before the root cast, so a missing image is reported by id even when
      // rootView is not a MotionLayout.
      id = ViewIds.motionImage;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, after the image check but
      // before the remaining lookups.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = ViewIds.motionText;
      AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.motionTopView;
      // topView and bottomView stay uncast, so any view type under these ids is accepted.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = ViewIds.motionBottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // The root is cast again for the root argument, giving the same object already held as
      // motionLayout.
      return new MotionLayoutBinding((MotionLayout) rootView, image, motionLayout, text, topView, bottomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
