/*
 * Connects the info panel layout, whose root is a NestedScrollView, to typed fields. inflate
 * builds the tree from LayoutIds.infoPanel, adds it to a parent on request and passes the root to
 * bind. bind resolves the children by id, or throws naming the first one missing. The root is held
 * twice, privately as rootView and publicly as scrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class InfoPanelBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView boardPhone;

  @NonNull
  public final ConstraintLayout dialogInfoLayout;

  @NonNull
  public final TextView infoEmail;

  @NonNull
  public final TextView clientText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView pointText;

  /**
   * Same object as rootView: bind takes it from the root itself, so it is never looked up and
   * cannot be reported missing.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Argument order differs from both field order and lookup order, and most arguments are
   * TextViews, so a misplaced one would still compile.
   */
  private InfoPanelBinding(@NonNull NestedScrollView rootView, @NonNull TextView boardPhone,
      @NonNull ConstraintLayout dialogInfoLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView clientText, @NonNull TextView noteText, @NonNull TextView pointText,
      @NonNull TextView infoEmail, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.boardPhone = boardPhone;
    this.dialogInfoLayout = dialogInfoLayout;
    this.scrollView = scrollView;
    this.clientText = clientText;
    this.noteText = noteText;
    this.pointText = pointText;
    this.infoEmail = infoEmail;
    this.logo = logo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters. Adding happens below only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.infoPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the exception below.
    int id;
    // id holds the id of the lookup in progress, so a break leaves it naming the missing view. For
    // example, if only infoEmail is absent, the five lookups before it succeed and noteText is
    // never searched.
    missingId: {
      id = ViewIds.logo;
      ImageView logo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ViewIds.dialogInfoLayout;
      ConstraintLayout dialogInfoLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoLayout == null) {
        break missingId;
      }

      // This cast needs no lookup and throws ClassCastException if the root is not a
      // NestedScrollView. It only runs once logo and dialogInfoLayout have been found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = ViewIds.clientText;
      TextView clientText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clientText == null) {
        break missingId;
      }

      id = ViewIds.pointText;
      TextView pointText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      id = ViewIds.boardPhone;
      TextView boardPhone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (boardPhone == null) {
        break missingId;
      }

      id = ViewIds.infoEmail;
      TextView infoEmail = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoEmail == null) {
        break missingId;
      }

      id = ViewIds.tvNote;
      TextView noteText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      return new InfoPanelBinding((NestedScrollView) rootView, boardPhone, dialogInfoLayout,
          scrollView, clientText, noteText, pointText, infoEmail, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
