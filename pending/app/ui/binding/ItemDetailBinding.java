package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.res.ViewIds;
import t3.a_2;
import t3.b_2;

/**
 * There is no inflate method, so callers must supply an already inflated view to bind. The root is
 * kept as a plain View.
 */
public final class ItemDetailBinding implements a_2 {
  public final Button actionButton;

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
  public @NonNull View a() {
    return root;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // When several views are missing, only the first in this lookup order is named:
      // actionButton, image, titleText, valueText, statusText, firstDivider, secondDivider.
      id = ViewIds.actionButton;
      Button actionButton = (Button) b_2.a(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Uses the shared image id, also looked up by the lottie and scroll form bindings.
      id = ViewIds.image;
      AppCompatImageView image = (AppCompatImageView) b_2.a(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = (TextView) b_2.a(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = (TextView) b_2.a(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.firstDivider;
      View firstDivider = b_2.a(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.secondDivider;
      View secondDivider = b_2.a(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // rootView is never cast, so any View type is accepted as the root of this binding.
      return new ItemDetailBinding(rootView, actionButton, image, titleText, valueText, statusText, firstDivider, secondDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
