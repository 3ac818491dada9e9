/*
 * Gives typed access to a button and two text views inside a ConstraintLayout root. inflate builds
 * the layout and passes its root to bind. bind looks up each child by id in a fixed order inside a
 * labeled block, so any null result jumps out of the block to code that throws. Fields are
 * assigned only after every lookup succeeds, so a returned binding holds no null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonTextsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatButton button;

  public final TextView label;

  public final TextView detail;

  private ButtonTextsBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull TextView label, @NonNull TextView detail) {
    this.root = root;
    this.button = button;
    this.label = label;
    this.detail = detail;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root's layout parameters be built for
    // that parent without adding it yet; the view is then added by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.buttonTexts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTextsBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = ViewIds.button;
      AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The detail field comes from the message id, so that id's name is what the error reports
      // when it is absent.
      id = ViewIds.message;
      TextView detail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a wrong root type surfaces as a
      // ClassCastException rather than the missing-view message.
      return new ButtonTextsBinding((ConstraintLayout) rootView, button, label, detail);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
