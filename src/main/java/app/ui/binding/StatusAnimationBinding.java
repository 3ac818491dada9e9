/*
 * Gives typed access to a Lottie animation view, a button, a divider, three text views and two
 * plain views found under a given root. Only bind creates instances: it looks each child up by id
 * in declaration order and returns a populated binding, or throws an exception naming the first id
 * it could not resolve. Unlike the other bindings in this package, it has no inflate method and
 * keeps its root as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class StatusAnimationBinding implements ViewBinding {
  /**
   * Stored without a cast, so bind accepts a root of any View type.
   */
  private final View rootView;

  public final LottieAnimationView animationView;

  public final Button btnReset;

  public final View divider;

  public final TextView txtHeader;

  public final TextView txtSubtitle;

  public final TextView txtSubtitle50;

  public final View viewCircle003;

  public final View viewCircle00373;

  private StatusAnimationBinding(View rootView, LottieAnimationView animationView, Button btnReset,
      View divider, TextView txtHeader, TextView txtSubtitle, TextView txtSubtitle50,
      View viewCircle003, View viewCircle00373) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnReset = btnReset;
    this.divider = divider;
    this.txtHeader = txtHeader;
    this.txtSubtitle = txtSubtitle;
    this.txtSubtitle50 = txtSubtitle50;
    this.viewCircle003 = viewCircle003;
    this.viewCircle00373 = viewCircle00373;
  }

  /**
   * Returns the root typed only as View, so callers get no layout-specific type from it.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this method creates instances, so every field of any instance is non-null.
   */
  @NonNull
  public static StatusAnimationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With the animation view and button found but no divider, the break happens while id holds
      // ViewIds.a4, and that resource's name ends up in the exception message.
      id = ViewIds.g;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // child with this id that is not a LottieAnimationView throws ClassCastException here
      // instead of breaking out of the block.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ViewIds.L;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = ViewIds.a4;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.u4;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = ViewIds.V4;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = ViewIds.n6;
      TextView txtSubtitle50 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle50 == null) {
        break missingId;
      }

      id = ViewIds.s7;
      View viewCircle003 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle003 == null) {
        break missingId;
      }

      id = ViewIds.t7;
      View viewCircle00373 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle00373 == null) {
        break missingId;
      }

      return new StatusAnimationBinding(rootView, animationView, btnReset, divider, txtHeader,
          txtSubtitle, txtSubtitle50, viewCircle003, viewCircle00373);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
