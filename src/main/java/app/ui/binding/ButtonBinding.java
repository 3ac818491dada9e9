/*
 * Wraps a layout whose root view is itself the button, so bind makes no child lookup and stores
 * the given view as both the root and the button.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonBinding implements ViewBinding {
  private final AppCompatButton root;

  public final AppCompatButton button;

  private ButtonBinding(@NonNull AppCompatButton root, @NonNull AppCompatButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  public @NonNull AppCompatButton getRoot() {
    return root;
  }

  @NonNull
  public static ButtonBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass the cast below and the binding would hold null
    // in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type fails here with a ClassCastException.
    AppCompatButton button = (AppCompatButton) rootView;
    return new ButtonBinding(button, button);
  }
}
