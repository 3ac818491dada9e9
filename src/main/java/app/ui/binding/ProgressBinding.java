/*
 * Binds a progress screen: a ConstraintLayout root holding a frame, top and bottom images, a
 * progress bar, title and message texts, a footer ConstraintLayout and an overlay view. inflate
 * builds the layout and calls bind. bind finds nine children in a fixed order and casts the root
 * midway. Each lookup sits in a labeled block, so the first null result breaks out to a
 * NullPointerException with that id's resource name. The container field and the root hold the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import dk.dorvevo.app.ui.common.ProgressBarImpl;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
  private final ConstraintLayout root;

  /** Same view as the root. */
  public final ConstraintLayout container;

  public final ProgressBarImpl progressBar;

  public final FrameLayout frame;

  public final AppCompatImageView topImage;

  public final AppCompatImageView bottomImage;

  public final ConstraintLayout footer;

  public final AppCompatTextView titleText;

  public final View overlay;

  public final AppCompatTextView messageText;

  private ProgressBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView topImage, @NonNull AppCompatImageView bottomImage,
      @NonNull ProgressBarImpl progressBar, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView messageText,
      @NonNull ConstraintLayout footer, @NonNull View overlay) {
    this.root = root;
    this.frame = frame;
    this.topImage = topImage;
    this.bottomImage = bottomImage;
    this.progressBar = progressBar;
    this.container = container;
    this.titleText = titleText;
    this.messageText = messageText;
    this.footer = footer;
    this.overlay = overlay;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with the parent lets layout parameters fit that parent; as
    // the view is added by hand, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // The frame is checked first, so when several ids are missing the error names this one.
      id = ViewIds.frame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.topImage;
      AppCompatImageView topImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = ViewIds.bottomImage;
      AppCompatImageView bottomImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      // The cast to ProgressBarImpl fails with ClassCastException if the view under this id is of
      // another type, and no missing-id message is given in that case.
      ProgressBarImpl progressBar = (ProgressBarImpl) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast after four lookups, so a missing frame, image or progress bar is reported by id
      // before a wrong root type can show up as ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.progressTitle;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // messageText is found under the message id, so a missing message text is reported under
      // that name.
      id = ViewIds.message;
      AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.footer;
      ConstraintLayout footer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The overlay field comes from the divider id and stays uncast, so any view type there is
      // accepted.
      id = ViewIds.divider;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The cast rootView is passed both as root and, through container, a second time, so the two
      // fields refer to one view.
      return new ProgressBinding((ConstraintLayout) rootView, frame, topImage, bottomImage, progressBar, container, titleText, messageText, footer, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
