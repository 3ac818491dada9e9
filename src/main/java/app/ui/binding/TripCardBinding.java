/*
 * Wraps one trip card and holds typed references to its eleven child views, one of them a
 * ConstraintLayout Group. inflate builds the card and hands it to bind. bind looks up each child
 * in field order inside a labeled block; any absent child breaks out of the block, and the code
 * after it builds the error from the id recorded last. A binding therefore exists only when all
 * eleven children are present and the root is a ConstraintLayout.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

/**
 * Binding for one trip card in the trip list (layout trip_card): pickup, via and destination,
 * order id, date, price and the cancelled label.
 */
public final class TripCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView bigCarIcon;

  @NonNull
  public final View noViaDivider;

  @NonNull
  public final TextView valueText;

  /**
   * The constraint Group is looked up like any other child, so a layout that drops it makes bind
   * fail just as a missing text would.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final View destinationDivider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView detailText;

  private TripCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull ImageView bigCarIcon, @NonNull View noViaDivider, @NonNull TextView valueText, @NonNull Group group, @NonNull View destinationDivider, @NonNull TextView subtitleText, @NonNull TextView hintText, @NonNull TextView extraText, @NonNull TextView footerText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.bigCarIcon = bigCarIcon;
    this.noViaDivider = noViaDivider;
    this.valueText = valueText;
    this.group = group;
    this.destinationDivider = destinationDivider;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.extraText = extraText;
    this.footerText = footerText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated with the parent for layout params but not attached. addView below
    // attaches it only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripCardBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup attempted, which is the one that failed whenever
    // control leaves the block by break.
    int id;
    // The block ends in a return, so the only way to reach the code after it is a break from a
    // failed lookup.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.bigCarIcon;
      ImageView bigCarIcon = ViewBindings.findChildViewById(rootView, id);
      if (bigCarIcon == null) {
        break missingId;
      }

      id = R.id.noViaDivider;
      View noViaDivider = ViewBindings.findChildViewById(rootView, id);
      if (noViaDivider == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.destinationDivider;
      View destinationDivider = ViewBindings.findChildViewById(rootView, id);
      if (destinationDivider == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Example: with hintText absent, id is set to the hintText id just before this lookup and
      // the break follows. The error message then names hintText, and the later lookups never run.
      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.extraText;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root cast is done only here, after all eleven children were found.
      return new TripCardBinding((ConstraintLayout) rootView, titleText, bigCarIcon, noViaDivider, valueText, group, destinationDivider, subtitleText, hintText, extraText, footerText, detailText);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if id has
    // no entry in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
