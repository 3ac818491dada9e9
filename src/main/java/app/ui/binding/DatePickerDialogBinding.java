/*
 * Connects the date picker dialog layout to typed fields for its six required children. inflate
 * builds the tree from LayoutIds.datePickerDialog, adds it to a parent on request and passes the
 * root to bind. bind either returns an instance holding every child plus the root, or throws
 * naming the first id it could not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DatePickerDialogBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOkBtn;

  @NonNull
  public final ImageView btnPikerClose;

  @NonNull
  public final SingleDateAndTimePicker pikerMain;

  @NonNull
  public final AppCompatTextView tvAddressFrom;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvNote;

  /**
   * Private, so only bind creates instances, after it has checked each argument. tvAddressFrom and
   * tvDate share a type, so swapping them in the call would still compile.
   */
  private DatePickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnOkBtn, @NonNull ImageView btnPikerClose,
      @NonNull SingleDateAndTimePicker pikerMain, @NonNull AppCompatTextView tvAddressFrom,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvNote) {
    this.rootView = rootView;
    this.btnOkBtn = btnOkBtn;
    this.btnPikerClose = btnPikerClose;
    this.pikerMain = pikerMain;
    this.tvAddressFrom = tvAddressFrom;
    this.tvDate = tvDate;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout parameters. The view is added below
    // only when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(LayoutIds.datePickerDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the exception below.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing one. If only
    // pikerMain is absent, btnOkBtn and btnPikerClose resolve, id becomes ViewIds.pikerMain, and
    // the last three lookups never run.
    missingId: {
      id = ViewIds.btnOkBtn;
      AppCompatButton btnOkBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnOkBtn == null) {
        break missingId;
      }

      id = ViewIds.btnPikerClose;
      ImageView btnPikerClose = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnPikerClose == null) {
        break missingId;
      }

      id = ViewIds.pikerMain;
      SingleDateAndTimePicker pikerMain = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pikerMain == null) {
        break missingId;
      }

      id = ViewIds.tvDate;
      AppCompatTextView tvDate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = ViewIds.tvAddressFrom;
      AppCompatTextView tvAddressFrom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAddressFrom == null) {
        break missingId;
      }

      id = ViewIds.tvNote;
      AppCompatTextView tvNote = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after all six children are found.
      return new DatePickerDialogBinding((ConstraintLayout) rootView, btnOkBtn, btnPikerClose,
          pikerMain, tvAddressFrom, tvDate, tvNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
