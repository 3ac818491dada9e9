/*
 * Binds an item detail view from a root the caller has already inflated, since no inflate method
 * is given here. bind needs seven children: an action button, an image, title, value and status
 * texts, and two divider views typed only as View. Lookups run in a fixed order inside a labeled
 * block, and the first null result breaks out to a NullPointerException that names that id's
 * resource. The root is kept as a plain View with no cast, so any view type is accepted as the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDetailBinding implements ViewBinding {
  public final Button actionButton;

  /**
   * Typed as View, unlike the ConstraintLayout roots of the other bindings, because bind stores
   * rootView without casting it.
   */
  private final View root;

  public final View firstDivider;

  public final TextView statusText;

  public final AppCompatImageView image;

  public final TextView titleText;

  public final View secondDivider;

  public final TextView valueText;

  private ItemDetailBinding(@NonNull View root, @NonNull Button actionButton,
      @NonNull AppCompatImageView image, @NonNull TextView titleText, @NonNull TextView valueText,
      @NonNull TextView statusText, @NonNull View firstDivider, @NonNull View secondDivider) {
    this.root = root;
    this.actionButton = actionButton;
    this.image = image;
    this.titleText = titleText;
    this.valueText = valueText;
    this.statusText = statusText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  public @NonNull View getRoot() {
    return root;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // Checked first, so when several ids are missing the error names this one.
      id = ViewIds.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.firstDivider;
      // No cast is made for either divider, so any view type under these ids is accepted.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // rootView is passed on uncast; with every lookup done the only way this call can fail is a
      // wrong type at one of the earlier casts.
      return new ItemDetailBinding(rootView, actionButton, image, titleText, valueText, statusText, firstDivider, secondDivider);
    }
    // Reached only by a break; id holds the first id that was not found, and getResourceName turns
    // it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
