/*
 * Maps the trip details layout, rooted at a ConstraintLayout, onto 19 typed child fields: a Group,
 * two image views, eight TextViews and eight divider Views. inflate builds the tree from
 * LayoutIds.tripDetails and adds it to a parent on request before calling bind. bind looks each
 * child up in field order, throws on the first one not found, and otherwise builds an instance
 * whose fields stay fixed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class TripDetailsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper that applies settings such as visibility to the views it
   * references. Here it is looked up like any other child.
   */
  @NonNull
  public final Group cardTrip;

  /**
   * The end icon is declared and looked up before the start icon, and the constructor takes them
   * in that same order.
   */
  @NonNull
  public final AppCompatImageView addresIconEnd;

  @NonNull
  public final AppCompatImageView addresIconStart;

  /**
   * kmTxt, minTxt and the six txt fields are all TextView, so the positional constructor call is
   * the only thing pairing each with its id.
   */
  @NonNull
  public final TextView kmTxt;

  @NonNull
  public final TextView minTxt;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtPriceEnd;

  @NonNull
  public final TextView txtPriceStart;

  /**
   * divider plus dividerC0 to dividerC6 make eight Views of the same type, so a reordered argument
   * would compile and swap two dividers.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerC0;

  @NonNull
  public final View dividerC1;

  @NonNull
  public final View dividerC2;

  @NonNull
  public final View dividerC3;

  @NonNull
  public final View dividerC4;

  @NonNull
  public final View dividerC5;

  @NonNull
  public final View dividerC6;

  private TripDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Group cardTrip,
      @NonNull AppCompatImageView addresIconEnd, @NonNull AppCompatImageView addresIconStart,
      @NonNull TextView kmTxt, @NonNull TextView minTxt, @NonNull TextView txtDistance,
      @NonNull TextView txtDuration, @NonNull TextView txtNote, @NonNull TextView txtPrice,
      @NonNull TextView txtPriceEnd, @NonNull TextView txtPriceStart, @NonNull View divider,
      @NonNull View dividerC0, @NonNull View dividerC1, @NonNull View dividerC2,
      @NonNull View dividerC3, @NonNull View dividerC4, @NonNull View dividerC5,
      @NonNull View dividerC6) {
    this.rootView = rootView;
    this.cardTrip = cardTrip;
    this.addresIconEnd = addresIconEnd;
    this.addresIconStart = addresIconStart;
    this.kmTxt = kmTxt;
    this.minTxt = minTxt;
    this.txtDistance = txtDistance;
    this.txtDuration = txtDuration;
    this.txtNote = txtNote;
    this.txtPrice = txtPrice;
    this.txtPriceEnd = txtPriceEnd;
    this.txtPriceStart = txtPriceStart;
    this.divider = divider;
    this.dividerC0 = dividerC0;
    this.dividerC1 = dividerC1;
    this.dividerC2 = dividerC2;
    this.dividerC3 = dividerC3;
    this.dividerC4 = dividerC4;
    this.dividerC5 = dividerC5;
    this.dividerC6 = dividerC6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tripDetails, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the exception below.
    int id;
    // id is reassigned before each lookup so that, after a break, it names the absent view. If
    // only txtPrice is missing, the eight lookups before it succeed, id becomes ViewIds.txtPrice,
    // and txtPriceEnd and the rest are never searched.
    missingId: {
      id = ViewIds.cardTrip;
      // findChildViewById is generic, so assigning to Group inserts a cast. A view of another type
      // under this id throws ClassCastException rather than the missing-view error.
      Group cardTrip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardTrip == null) {
        break missingId;
      }

      id = ViewIds.addresIconEnd;
      AppCompatImageView addresIconEnd = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addresIconEnd == null) {
        break missingId;
      }

      id = ViewIds.addresIconStart;
      AppCompatImageView addresIconStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addresIconStart == null) {
        break missingId;
      }

      id = ViewIds.kmTxt;
      TextView kmTxt = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (kmTxt == null) {
        break missingId;
      }

      id = ViewIds.minTxt;
      TextView minTxt = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (minTxt == null) {
        break missingId;
      }

      id = ViewIds.txtDistance;
      TextView txtDistance = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = ViewIds.txtDuration;
      TextView txtDuration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = ViewIds.txtNote;
      TextView txtNote = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = ViewIds.txtPrice;
      TextView txtPrice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = ViewIds.txtPriceEnd;
      TextView txtPriceEnd = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtPriceEnd == null) {
        break missingId;
      }

      id = ViewIds.txtPriceStart;
      TextView txtPriceStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtPriceStart == null) {
        break missingId;
      }

      // The divider lookups come last, so all eleven earlier children are checked before any
      // divider.
      id = ViewIds.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.dividerC0;
      View dividerC0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC0 == null) {
        break missingId;
      }

      id = ViewIds.dividerC1;
      View dividerC1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC1 == null) {
        break missingId;
      }

      id = ViewIds.dividerC2;
      View dividerC2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC2 == null) {
        break missingId;
      }

      id = ViewIds.divider3;
      View dividerC3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC3 == null) {
        break missingId;
      }

      id = ViewIds.dividerC4;
      View dividerC4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC4 == null) {
        break missingId;
      }

      id = ViewIds.dividerC5;
      View dividerC5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC5 == null) {
        break missingId;
      }

      id = ViewIds.dividerC6;
      View dividerC6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerC6 == null) {
        break missingId;
      }

      // Reached only after all 19 lookups succeed. The cast then throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new TripDetailsBinding((ConstraintLayout) rootView, cardTrip, addresIconEnd,
          addresIconStart, kmTxt, minTxt, txtDistance, txtDuration, txtNote, txtPrice,
          txtPriceEnd, txtPriceStart, divider, dividerC0, dividerC1, dividerC2, dividerC3,
          dividerC4, dividerC5, dividerC6);
    }
    // getResourceName turns the failing id into its package:type/entry name. It throws
    // Resources.NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
