/*
 * Binds a ConstraintLayout root that holds two FrameLayout children, a start and an end frame.
 * inflate is a shortcut for inflateWithParent with no parent and no attaching, and
 * inflateWithParent hands the inflated root to bind. bind checks the two ids in order inside a
 * labeled block, and a missing one leads to a NullPointerException carrying that id's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameLayoutsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final FrameLayout startFrame;

  public final FrameLayout endFrame;

  private FrameLayoutsBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout startFrame,
      @NonNull FrameLayout endFrame) {
    this.root = root;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameLayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout parameters from, so
    // callers that will place the view in a container can use inflateWithParent instead.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FrameLayoutsBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.frameLayouts, parent, false);
    if (attachToParent) {
      // Adding by hand after inflating with attach false means parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameLayoutsBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // startFrame is found under the id named frame, so a missing start frame is reported under
      // that name.
      id = ViewIds.frame;
      FrameLayout startFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (startFrame == null) {
        break missingId;
      }

      id = ViewIds.endFrame;
      FrameLayout endFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (endFrame == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after both lookups, so with a wrong root type a missing
      // frame is still reported by id first.
      return new FrameLayoutsBinding((ConstraintLayout) rootView, startFrame, endFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
