/*
 * Exposes a large ConstraintLayout hierarchy as typed final fields: buttons, edit texts, floating
 * action buttons, ConstraintLayout groups, image and text views, custom popup and SlideToUnlock
 * views, plain containers and one nested binding. inflate creates the hierarchy from a resource id
 * and hands it to bind. bind resolves all fifty-six required children by id in a fixed order and
 * constructs the binding only when every one is found; otherwise it throws an exception naming the
 * first id it could not resolve. Nothing is looked up again after construction, so the fields stay
 * bound to that one hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dk.dorvevo.app.ui.custom.ErrorPopup;
import dk.dorvevo.app.ui.custom.InfoPopup;
import dk.dorvevo.app.ui.custom.SlideToUnlock;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class UnlockScreenBinding implements ViewBinding {
  /**
   * The same object bind received, typed as ConstraintLayout because bind casts it; getRoot
   * returns it unchanged.
   */
  private final ConstraintLayout rootView;

  public final AppCompatButton actionPrimaryBtn;

  public final AppCompatButton actionSecondaryBtn;

  public final AppCompatButton actionTertiaryBtn;

  public final AppCompatEditText amountField;

  /**
   * Declared as a plain EditText, while amountField and zomb122 use AppCompatEditText, so the
   * layout may supply any EditText here but must supply the AppCompat class for those two.
   */
  public final EditText commentField;

  public final ErrorPopup contentError;

  public final FloatingActionButton fabPrimary;

  public final FloatingActionButton fabSecondary;

  public final FloatingActionButton fabTertiary;

  /**
   * Group is the ConstraintLayout helper that applies visibility and elevation changes to the
   * views it references, so changing the visibility of one of these five groups changes those
   * views as well.
   */
  public final Group groupClosing;

  public final Group groupMeta;

  public final Group groupRoute;

  public final Group groupStatus;

  public final Group groupSummary;

  public final ImageView imgHero;

  public final AppCompatImageView iconTask2;

  public final AppCompatImageView iconTileClock;

  public final AppCompatImageView iconPin;

  public final AppCompatImageView iconGallery;

  public final AppCompatImageView iconCamera;

  public final AppCompatImageView iconTileReserve;

  public final AppCompatImageView iconTileServices;

  public final AppCompatImageView iconTileInventory;

  public final AppCompatImageView iconTileAdjust;

  public final AppCompatImageView iconTileIDCardOpen;

  public final AppCompatImageView iconTileInfo;

  public final InfoPopup infoPopup;

  public final LinearLayout lyHeaderContainer;

  public final ConstraintLayout lyO;

  /**
   * Holds the nested ItemBinding built from the popup child view rather than the view itself, so
   * the views inside it are reached through this binding.
   */
  public final ItemBinding lyPopup;

  public final InfoPopup popuplayOne;

  public final SlideToUnlock secActionStatusIcon;

  public final LinearLayoutCompat secOverlayContainer;

  public final AppCompatTextView txtHeadline;

  public final AppCompatTextView txtItemLabel;

  public final AppCompatTextView txtItemPrice;

  public final AppCompatTextView txtItemRateDist;

  public final AppCompatTextView txtLabelDate;

  public final AppCompatTextView txtLabelUnlockDate;

  public final AppCompatTextView txtMetaText;

  public final AppCompatTextView txtNote002;

  public final AppCompatTextView txtPickLabel;

  public final AppCompatTextView txtPrice;

  public final AppCompatTextView txtSecProgress;

  public final AppCompatTextView txtSeekLabel;

  /**
   * Names like this one also appear in StatusAnimationBinding, but each field points into its own
   * class's hierarchy; binding one never populates the other.
   */
  public final View viewCircle003;

  public final View viewCircle00373;

  public final View viewCircle00374;

  /**
   * Typed as ConstraintLayout while the neighbouring viewCircle fields are plain View, so only
   * this child must be that class in the layout.
   */
  public final ConstraintLayout viewCircle003Blur63;

  public final View viewCircle003Parent003;

  public final View viewCircle003IV77;

  public final View viewCircle003chatIcon;

  public final ConstraintLayout wetha;

  public final AppCompatEditText zomb122;

  public final ConstraintLayout zomb122IDD;

  public final ConstraintLayout zomb122IV;

  /**
   * Private so that bind is the only way to build an instance, which is why every field of any
   * instance is non-null. The arguments are positional and many share a type, so two
   * AppCompatTextView arguments swapped here or in bind would still compile but bind the wrong
   * views.
   */
  private UnlockScreenBinding(ConstraintLayout rootView, AppCompatButton actionPrimaryBtn,
      AppCompatButton actionSecondaryBtn, AppCompatButton actionTertiaryBtn,
      AppCompatEditText amountField, EditText commentField, ErrorPopup contentError,
      FloatingActionButton fabPrimary, FloatingActionButton fabSecondary,
      FloatingActionButton fabTertiary, Group groupClosing, Group groupMeta, Group groupRoute,
      Group groupStatus, Group groupSummary, ImageView imgHero, AppCompatImageView iconTask2,
      AppCompatImageView iconTileClock, AppCompatImageView iconPin, AppCompatImageView iconGallery,
      AppCompatImageView iconCamera, AppCompatImageView iconTileReserve,
      AppCompatImageView iconTileServices, AppCompatImageView iconTileInventory,
      AppCompatImageView iconTileAdjust, AppCompatImageView iconTileIDCardOpen,
      AppCompatImageView iconTileInfo, InfoPopup infoPopup,
      LinearLayout lyHeaderContainer, ConstraintLayout lyO, ItemBinding lyPopup,
      InfoPopup popuplayOne, SlideToUnlock secActionStatusIcon, LinearLayoutCompat secOverlayContainer,
      AppCompatTextView txtHeadline, AppCompatTextView txtItemLabel, AppCompatTextView txtItemPrice,
      AppCompatTextView txtItemRateDist, AppCompatTextView txtLabelDate,
      AppCompatTextView txtLabelUnlockDate, AppCompatTextView txtMetaText,
      AppCompatTextView txtNote002, AppCompatTextView txtPickLabel, AppCompatTextView txtPrice,
      AppCompatTextView txtSecProgress, AppCompatTextView txtSeekLabel, View viewCircle003,
      View viewCircle00373, View viewCircle00374, ConstraintLayout viewCircle003Blur63,
      View viewCircle003Parent003, View viewCircle003IV77, View viewCircle003chatIcon,
      ConstraintLayout wetha, AppCompatEditText zomb122, ConstraintLayout zomb122IDD,
      ConstraintLayout zomb122IV) {
    this.rootView = rootView;
    this.actionPrimaryBtn = actionPrimaryBtn;
    this.actionSecondaryBtn = actionSecondaryBtn;
    this.actionTertiaryBtn = actionTertiaryBtn;
    this.amountField = amountField;
    this.commentField = commentField;
    this.contentError = contentError;
    this.fabPrimary = fabPrimary;
    this.fabSecondary = fabSecondary;
    this.fabTertiary = fabTertiary;
    this.groupClosing = groupClosing;
    this.groupMeta = groupMeta;
    this.groupRoute = groupRoute;
    this.groupStatus = groupStatus;
    this.groupSummary = groupSummary;
    this.imgHero = imgHero;
    this.iconTask2 = iconTask2;
    this.iconTileClock = iconTileClock;
    this.iconPin = iconPin;
    this.iconGallery = iconGallery;
    this.iconCamera = iconCamera;
    this.iconTileReserve = iconTileReserve;
    this.iconTileServices = iconTileServices;
    this.iconTileInventory = iconTileInventory;
    this.iconTileAdjust = iconTileAdjust;
    this.iconTileIDCardOpen = iconTileIDCardOpen;
    this.iconTileInfo = iconTileInfo;
    this.infoPopup = infoPopup;
    this.lyHeaderContainer = lyHeaderContainer;
    this.lyO = lyO;
    this.lyPopup = lyPopup;
    this.popuplayOne = popuplayOne;
    this.secActionStatusIcon = secActionStatusIcon;
    this.secOverlayContainer = secOverlayContainer;
    this.txtHeadline = txtHeadline;
    this.txtItemLabel = txtItemLabel;
    this.txtItemPrice = txtItemPrice;
    this.txtItemRateDist = txtItemRateDist;
    this.txtLabelDate = txtLabelDate;
    this.txtLabelUnlockDate = txtLabelUnlockDate;
    this.txtMetaText = txtMetaText;
    this.txtNote002 = txtNote002;
    this.txtPickLabel = txtPickLabel;
    this.txtPrice = txtPrice;
    this.txtSecProgress = txtSecProgress;
    this.txtSeekLabel = txtSeekLabel;
    this.viewCircle003 = viewCircle003;
    this.viewCircle00373 = viewCircle00373;
    this.viewCircle00374 = viewCircle00374;
    this.viewCircle003Blur63 = viewCircle003Blur63;
    this.viewCircle003Parent003 = viewCircle003Parent003;
    this.viewCircle003IV77 = viewCircle003IV77;
    this.viewCircle003chatIcon = viewCircle003chatIcon;
    this.wetha = wetha;
    this.zomb122 = zomb122;
    this.zomb122IDD = zomb122IDD;
    this.zomb122IV = zomb122IV;
  }

  /**
   * Returns the cast root typed as ConstraintLayout, a covariant override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the hierarchy and binds it; when attachToParent is true, the root is added to parent
   * as its last child before binding.
   */
  @NonNull
  public static UnlockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so it returns the new root instead of parent; attaching
    // afterwards with addView keeps the result pointing at the root that bind needs.
    View root = inflater.inflate(DrawableIds.y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same required-view checks whether or not the root was attached, so a missing child
    // throws even after the root is already in parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout holding all fifty-six children; the lookups run in
   * field declaration order and stop at the first absent one, so later children are never examined
   * once one is missing.
   */
  @NonNull
  public static UnlockScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.D;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a child with this id but another class throws ClassCastException rather than
      // taking the missing-view path.
      AppCompatButton actionPrimaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionPrimaryBtn == null) {
        break missingId;
      }

      id = ViewIds.K;
      AppCompatButton actionSecondaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionSecondaryBtn == null) {
        break missingId;
      }

      id = ViewIds.W;
      AppCompatButton actionTertiaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionTertiaryBtn == null) {
        break missingId;
      }

      id = ViewIds.o0;
      AppCompatEditText amountField = ViewBindings.findChildViewById(rootView, id);
      if (amountField == null) {
        break missingId;
      }

      id = ViewIds.q0;
      EditText commentField = ViewBindings.findChildViewById(rootView, id);
      if (commentField == null) {
        break missingId;
      }

      id = ViewIds.I0;
      // ErrorPopup is a custom class; the lookup checks only that a view with this id exists and
      // is assignable to it.
      ErrorPopup contentError = ViewBindings.findChildViewById(rootView, id);
      if (contentError == null) {
        break missingId;
      }

      id = ViewIds.J0;
      FloatingActionButton fabPrimary = ViewBindings.findChildViewById(rootView, id);
      if (fabPrimary == null) {
        break missingId;
      }

      id = ViewIds.K0;
      FloatingActionButton fabSecondary = ViewBindings.findChildViewById(rootView, id);
      if (fabSecondary == null) {
        break missingId;
      }

      id = ViewIds.L0;
      FloatingActionButton fabTertiary = ViewBindings.findChildViewById(rootView, id);
      if (fabTertiary == null) {
        break missingId;
      }

      id = ViewIds.c1;
      // A layout lacking any one of these five Group helpers fails bind just as a missing view
      // would.
      Group groupClosing = ViewBindings.findChildViewById(rootView, id);
      if (groupClosing == null) {
        break missingId;
      }

      id = ViewIds.k1;
      Group groupMeta = ViewBindings.findChildViewById(rootView, id);
      if (groupMeta == null) {
        break missingId;
      }

      id = ViewIds.m1;
      Group groupRoute = ViewBindings.findChildViewById(rootView, id);
      if (groupRoute == null) {
        break missingId;
      }

      id = ViewIds.n1;
      Group groupStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupStatus == null) {
        break missingId;
      }

      id = ViewIds.r1;
      Group groupSummary = ViewBindings.findChildViewById(rootView, id);
      if (groupSummary == null) {
        break missingId;
      }

      id = ViewIds.A1;
      ImageView imgHero = ViewBindings.findChildViewById(rootView, id);
      if (imgHero == null) {
        break missingId;
      }

      id = ViewIds.e2;
      // Eleven image lookups run back to back here; their order decides which id is reported when
      // several are missing. For example, with iconPin and iconCamera both absent the message
      // names ViewIds.l2, since that one is checked first.
      AppCompatImageView iconTask2 = ViewBindings.findChildViewById(rootView, id);
      if (iconTask2 == null) {
        break missingId;
      }

      id = ViewIds.k2;
      AppCompatImageView iconTileClock = ViewBindings.findChildViewById(rootView, id);
      if (iconTileClock == null) {
        break missingId;
      }

      id = ViewIds.l2;
      AppCompatImageView iconPin = ViewBindings.findChildViewById(rootView, id);
      if (iconPin == null) {
        break missingId;
      }

      id = ViewIds.o2;
      AppCompatImageView iconGallery = ViewBindings.findChildViewById(rootView, id);
      if (iconGallery == null) {
        break missingId;
      }

      id = ViewIds.t2;
      AppCompatImageView iconCamera = ViewBindings.findChildViewById(rootView, id);
      if (iconCamera == null) {
        break missingId;
      }

      id = ViewIds.u2;
      AppCompatImageView iconTileReserve = ViewBindings.findChildViewById(rootView, id);
      if (iconTileReserve == null) {
        break missingId;
      }

      id = ViewIds.x2;
      AppCompatImageView iconTileServices = ViewBindings.findChildViewById(rootView, id);
      if (iconTileServices == null) {
        break missingId;
      }

      id = ViewIds.y2;
      AppCompatImageView iconTileInventory = ViewBindings.findChildViewById(rootView, id);
      if (iconTileInventory == null) {
        break missingId;
      }

      id = ViewIds.C2;
      AppCompatImageView iconTileAdjust = ViewBindings.findChildViewById(rootView, id);
      if (iconTileAdjust == null) {
        break missingId;
      }

      id = ViewIds.F2;
      AppCompatImageView iconTileIDCardOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconTileIDCardOpen == null) {
        break missingId;
      }

      id = ViewIds.G2;
      AppCompatImageView iconTileInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconTileInfo == null) {
        break missingId;
      }

      id = ViewIds.N2;
      // infoPopup and popuplayOne are both InfoPopup but are looked up under different ViewIds
      // fields, so each must be present in the layout.
      InfoPopup infoPopup = ViewBindings.findChildViewById(rootView, id);
      if (infoPopup == null) {
        break missingId;
      }

      id = ViewIds.V2;
      LinearLayout lyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyHeaderContainer == null) {
        break missingId;
      }

      id = ViewIds.Z2;
      ConstraintLayout lyO = ViewBindings.findChildViewById(rootView, id);
      if (lyO == null) {
        break missingId;
      }

      id = ViewIds.m3;
      // Looked up as a plain View because only the nested ItemBinding is kept; the null check must
      // come first so that ItemBinding.bind is never handed a missing view.
      View lyPopup = ViewBindings.findChildViewById(rootView, id);
      if (lyPopup == null) {
        break missingId;
      }
      // The result replaces the raw view in the constructor call; an exception thrown inside the
      // nested bind propagates out of this method on its own, not through the missing-view message
      // below.
      ItemBinding binding_lyPopup = ItemBinding.bind(lyPopup);

      id = ViewIds.H3;
      InfoPopup popuplayOne = ViewBindings.findChildViewById(rootView, id);
      if (popuplayOne == null) {
        break missingId;
      }

      id = ViewIds.Z3;
      // Typed as the custom SlideToUnlock class, so the layout must use that class or a subclass
      // of it for this id.
      SlideToUnlock secActionStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (secActionStatusIcon == null) {
        break missingId;
      }

      id = ViewIds.b4;
      LinearLayoutCompat secOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (secOverlayContainer == null) {
        break missingId;
      }

      id = ViewIds.l4;
      // Twelve AppCompatTextView lookups follow; because they share a type, a layout that swaps
      // two of their ids still binds without error but fills the wrong fields.
      AppCompatTextView txtHeadline = ViewBindings.findChildViewById(rootView, id);
      if (txtHeadline == null) {
        break missingId;
      }

      id = ViewIds.o4;
      AppCompatTextView txtItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtItemLabel == null) {
        break missingId;
      }

      id = ViewIds.D4;
      AppCompatTextView txtItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPrice == null) {
        break missingId;
      }

      id = ViewIds.F5;
      AppCompatTextView txtItemRateDist = ViewBindings.findChildViewById(rootView, id);
      if (txtItemRateDist == null) {
        break missingId;
      }

      id = ViewIds.G5;
      AppCompatTextView txtLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (txtLabelDate == null) {
        break missingId;
      }

      id = ViewIds.J5;
      AppCompatTextView txtLabelUnlockDate = ViewBindings.findChildViewById(rootView, id);
      if (txtLabelUnlockDate == null) {
        break missingId;
      }

      id = ViewIds.Q5;
      AppCompatTextView txtMetaText = ViewBindings.findChildViewById(rootView, id);
      if (txtMetaText == null) {
        break missingId;
      }

      id = ViewIds.T5;
      AppCompatTextView txtNote002 = ViewBindings.findChildViewById(rootView, id);
      if (txtNote002 == null) {
        break missingId;
      }

      id = ViewIds.b6;
      AppCompatTextView txtPickLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtPickLabel == null) {
        break missingId;
      }

      id = ViewIds.o6;
      AppCompatTextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = ViewIds.p6;
      AppCompatTextView txtSecProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtSecProgress == null) {
        break missingId;
      }

      id = ViewIds.f7;
      AppCompatTextView txtSeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtSeekLabel == null) {
        break missingId;
      }

      id = ViewIds.n7;
      // Plain View type: any widget with this id satisfies the lookup, so only its presence is
      // enforced.
      View viewCircle003 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle003 == null) {
        break missingId;
      }

      id = ViewIds.o7;
      View viewCircle00373 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle00373 == null) {
        break missingId;
      }

      id = ViewIds.U7;
      View viewCircle00374 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle00374 == null) {
        break missingId;
      }

      id = ViewIds.c8;
      ConstraintLayout viewCircle003Blur63 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle003Blur63 == null) {
        break missingId;
      }

      id = ViewIds.j8;
      View viewCircle003Parent003 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle003Parent003 == null) {
        break missingId;
      }

      id = ViewIds.k8;
      View viewCircle003IV77 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle003IV77 == null) {
        break missingId;
      }

      id = ViewIds.l8;
      View viewCircle003chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle003chatIcon == null) {
        break missingId;
      }

      id = ViewIds.m8;
      ConstraintLayout wetha = ViewBindings.findChildViewById(rootView, id);
      if (wetha == null) {
        break missingId;
      }

      id = ViewIds.o8;
      AppCompatEditText zomb122 = ViewBindings.findChildViewById(rootView, id);
      if (zomb122 == null) {
        break missingId;
      }

      id = ViewIds.q8;
      ConstraintLayout zomb122IDD = ViewBindings.findChildViewById(rootView, id);
      if (zomb122IDD == null) {
        break missingId;
      }

      id = ViewIds.v8;
      // Last lookup: once it succeeds every local is non-null and the block reaches the return.
      ConstraintLayout zomb122IV = ViewBindings.findChildViewById(rootView, id);
      if (zomb122IV == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here even though every lookup succeeded. The
      // arguments must stay in constructor order.
      return new UnlockScreenBinding((ConstraintLayout) rootView, actionPrimaryBtn,
          actionSecondaryBtn, actionTertiaryBtn, amountField, commentField, contentError, fabPrimary,
          fabSecondary, fabTertiary, groupClosing, groupMeta, groupRoute, groupStatus, groupSummary,
          imgHero, iconTask2, iconTileClock, iconPin, iconGallery, iconCamera, iconTileReserve,
          iconTileServices, iconTileInventory, iconTileAdjust, iconTileIDCardOpen, iconTileInfo,
          infoPopup, lyHeaderContainer, lyO, binding_lyPopup, popuplayOne,
          secActionStatusIcon, secOverlayContainer, txtHeadline, txtItemLabel, txtItemPrice,
          txtItemRateDist, txtLabelDate, txtLabelUnlockDate, txtMetaText, txtNote002, txtPickLabel,
          txtPrice, txtSecProgress, txtSeekLabel, viewCircle003, viewCircle00373, viewCircle00374,
          viewCircle003Blur63, viewCircle003Parent003, viewCircle003IV77, viewCircle003chatIcon,
          wetha, zomb122, zomb122IDD, zomb122IV);
    }
    // id holds the value set before the failed lookup. For example, if everything through
    // iconTileInfo is found but infoPopup is not, it is ViewIds.N2. getResourceName turns it into
    // a package:type/entry string and throws Resources.NotFoundException for an id with no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resolved name appended, so callers see the missing
    // child by name rather than meeting a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
