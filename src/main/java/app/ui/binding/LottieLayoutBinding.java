/*
 * Binds a ConstraintLayout screen holding a Lottie animation, primary and secondary buttons, an
 * icon, a title and a subtitle. inflate is a shortcut for inflateWithParent with no parent and no
 * attach, and inflateWithParent passes the inflated root to bind. bind casts the root first, then
 * finds the six children in order inside a labeled block, breaking out to a NullPointerException
 * that names the first missing id. The content field ends up holding the same object as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LottieLayoutBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final LottieAnimationView animation;

  public final Button primaryButton;

  public final TextView subtitle;

  public final TextView title;

  public final Button secondaryButton;

  public final AppCompatImageView icon;

  /**
   * Holds the same object as root, because bind passes the cast rootView for both constructor
   * arguments.
   */
  public final ConstraintLayout content;

  private LottieLayoutBinding(
      @NonNull ConstraintLayout root, @NonNull ConstraintLayout content,
      @NonNull LottieAnimationView animation, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull AppCompatImageView icon,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.root = root;
    this.content = content;
    this.animation = animation;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LottieLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout parameters for the root from a parent,
    // so a caller adding it to a container can use inflateWithParent.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static LottieLayoutBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the view is added by hand after inflating with attach false, parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieLayoutBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before a missing id could be reported; this value becomes the content field.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.animation;
      LottieAnimationView animation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = ViewIds.primaryButton;
      Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The icon is found under the image id, so its absence is reported under that name.
      id = ViewIds.image;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // subtitle is found under the message id, so a missing subtitle is reported with that name.
      id = ViewIds.message;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Both root arguments are the same object, which is why root and content are equal in every
      // binding this method returns.
      return new LottieLayoutBinding((ConstraintLayout) rootView, root, animation, primaryButton,
          secondaryButton, icon, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
