/*
 * Wraps a layout whose root is itself the image view, so bind casts the given view once and stores
 * it as both root and image, with no child lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ImageBinding2 implements ViewBinding {
  private final ImageView root;

  public final ImageView image;

  private ImageBinding2(@NonNull ImageView root, @NonNull ImageView image) {
    this.root = root;
    this.image = image;
  }

  @Override
  public @NonNull ImageView getRoot() {
    return root;
  }

  @NonNull
  public static ImageBinding2 bind(@NonNull View rootView) {
    // Without this check null would pass the cast below and both fields would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not an ImageView fails here with a ClassCastException.
    ImageView image = (ImageView) rootView;
    return new ImageBinding2(image, image);
  }
}
