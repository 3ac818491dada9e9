/*
 * Binds a scrolling form: a ConstraintLayout root holding a submit button, an edit text, an image,
 * a NestedScrollView, a label and a footer text. inflate builds the layout and calls bind. bind
 * casts the root before any lookup, then finds the six children in order inside a labeled block,
 * and the first null result breaks out to a NullPointerException naming that id's resource. The
 * content field and the root refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding implements ViewBinding {
  private final ConstraintLayout root;

  /** Same view as the root. */
  public final ConstraintLayout content;

  public final AppCompatButton submitButton;

  public final AppCompatEditText editText;

  public final AppCompatImageView image;

  public final NestedScrollView scrollView;

  public final TextView label;

  public final AppCompatTextView footerText;

  private ScrollFormBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout content,
      @NonNull AppCompatButton submitButton, @NonNull AppCompatEditText editText,
      @NonNull AppCompatImageView image, @NonNull NestedScrollView scrollView,
      @NonNull TextView label, @NonNull AppCompatTextView footerText) {
    this.root = root;
    this.content = content;
    this.submitButton = submitButton;
    this.editText = editText;
    this.image = image;
    this.scrollView = scrollView;
    this.label = label;
    this.footerText = footerText;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating with attach false, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // Cast first, so a root that is not a ConstraintLayout throws ClassCastException before any
      // missing id can be reported; the result is stored as content.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The submit button is checked first, so when several ids are missing the error names this
      // one.
      id = ViewIds.submitButton;
      AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.editText;
      AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The image is found under the image id, so a missing image is reported under that name.
      id = ViewIds.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      // The scroll view is looked up like any other child, without casting rootView to a ViewGroup
      // first.
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // label is found under the formLabel id, so a missing label is reported with that name.
      id = ViewIds.formLabel;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast rootView and root are one object, which is why content always equals the root.
      return new ScrollFormBinding((ConstraintLayout) rootView, root, submitButton, editText, image, scrollView, label, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
