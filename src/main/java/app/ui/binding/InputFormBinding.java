/*
 * Binds an input form: a ConstraintLayout root with save and cancel buttons, an editable input
 * inside a TextInputLayout, an error text and an included image layout. inflate builds the layout
 * and calls bind. bind finds the six children in a fixed order; the included layout is found as a
 * plain view and then handed to ImageBinding2.bind, so this binding nests that one in its
 * iconLayout field. A missing id breaks out of the labeled block and ends in a
 * NullPointerException naming that id's resource.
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

import com.google.android.material.textfield.TextInputLayout;

import dk.dorvevo.app.ui.custom.FontEditText;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputFormBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatButton saveButton;

  /** Binding of the included image layout. */
  public final ImageBinding2 iconLayout;

  public final TextView errorText;

  public final FontEditText input;

  public final TextInputLayout inputLayout;

  public final AppCompatButton cancelButton;

  private InputFormBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton saveButton,
      @NonNull AppCompatButton cancelButton, @NonNull FontEditText input,
      @NonNull ImageBinding2 iconLayout, @NonNull TextView errorText,
      @NonNull TextInputLayout inputLayout) {
    this.root = root;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.input = input;
    this.iconLayout = iconLayout;
    this.errorText = errorText;
    this.inputLayout = inputLayout;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with the parent lets layout parameters match the parent;
    // since the view is added by hand afterwards, parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.inputForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // saveButton is looked up under the primaryButton id, so that id's name is what the error
      // shows when it is absent.
      id = ViewIds.primaryButton;
      AppCompatButton saveButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.cancelButton;
      AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.input;
      FontEditText input = (FontEditText) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.iconLayout;
      // Kept as a plain View here because its type is checked by ImageBinding2.bind; testing null
      // first means a missing include is reported by id rather than by that method's rootView
      // check.
      View iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }
      ImageBinding2 binding2;
      // ImageBinding2.bind casts this view to ImageView, so an included root of another type
      // throws ClassCastException, which the missing-id path does not handle.
      binding2 = ImageBinding2.bind(iconLayout);

      id = ViewIds.message;
      // errorText is found under the message id, so a missing error text is reported under that
      // name.
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from the order the
      // fields are declared in.
      return new InputFormBinding((ConstraintLayout) rootView, saveButton, cancelButton, input, binding2, errorText, inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
