/*
 * Maps the main screen layout, rooted at a NestedScrollView, onto 43 typed child fields. inflate
 * builds the tree from LayoutIds.mainScreen, adds it to a parent when asked and passes the root to
 * bind. bind walks the children in a fixed order, stopping at the first id with no matching view
 * and throwing with that id's resource name. Nothing here connects the views to each other: tabs
 * and pager, for instance, are only located.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import dk.dorvevo.app.ui.custom.ErrorPopup;

/**
 * Holds the child views of the main screen layout, each of which must be present. Only bind
 * creates instances, and bind rejects a layout that lacks any of them, so every public field is
 * non-null and fixed for the life of the binding. The root stays private and is exposed through
 * getRoot().
 */
public final class MainScreenBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * First of nine AppCompatImageView icons. bind finds them in the order they are declared here,
   * backIcon through arrowIcon.
   */
  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatImageView editIcon;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final AppCompatImageView helpIcon;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatImageView arrowIcon;

  /**
   * Found by id like any other child. Later lookups still search from the root, not from inside
   * this layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Located independently of pager, and this class makes no link between the two.
   */
  @NonNull
  public final TabLayout tabs;

  /**
   * Start of twelve AppCompatTextView fields, headerText through labelFootValueText, looked up in
   * declaration order.
   */
  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView labelText0;

  @NonNull
  public final AppCompatTextView labelText1;

  @NonNull
  public final AppCompatTextView listStartAddressText;

  @NonNull
  public final AppCompatTextView listDestAddressText;

  @NonNull
  public final AppCompatTextView listIndexText;

  @NonNull
  public final AppCompatTextView listPassengerPhoneText;

  @NonNull
  public final AppCompatTextView listPassengerNameText;

  @NonNull
  public final AppCompatTextView listStatusTxt;

  @NonNull
  public final AppCompatTextView noteText;

  /**
   * labelFootStatusText and labelFootValueText are the last text views and the final text lookups
   * before divider0.
   */
  @NonNull
  public final AppCompatTextView labelFootStatusText;

  @NonNull
  public final AppCompatTextView labelFootValueText;

  /**
   * divider0 to divider10 are eleven plain View fields. Because they share a type, only their ids
   * keep them apart, and a swapped argument in the constructor call would compile unnoticed.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final View divider10;

  /**
   * bottomLayout is looked up after the eleven dividers and before the footer dividers, so a
   * layout missing both bottomLayout and footDivider0 reports bottomLayout.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Footer dividers carry only the suffixes 0, 1, 7, 8, 9 and 10, and pager is looked up between
   * footDivider1 and footDivider7.
   */
  @NonNull
  public final View footDivider0;

  @NonNull
  public final View footDivider1;

  /**
   * bind only locates this ViewPager2 and sets no adapter or page on it.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final View footDivider7;

  @NonNull
  public final View footDivider8;

  @NonNull
  public final View footDivider9;

  @NonNull
  public final View footDivider10;

  /**
   * Last field and last lookup: it is only searched once every other child has been found.
   */
  @NonNull
  public final ErrorPopup errorPopup;

  /**
   * Takes the root plus all 43 children, 44 arguments in all, in the same order as the field
   * declarations. bind's call must keep that order exactly.
   */
  private MainScreenBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatImageView shareIcon,
      @NonNull AppCompatImageView editIcon, @NonNull AppCompatImageView deleteIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView infoIcon,
      @NonNull AppCompatImageView helpIcon, @NonNull AppCompatImageView menuIcon,
      @NonNull AppCompatImageView arrowIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull TabLayout tabs, @NonNull AppCompatTextView headerText,
      @NonNull AppCompatTextView labelText0, @NonNull AppCompatTextView labelText1,
      @NonNull AppCompatTextView listStartAddressText,
      @NonNull AppCompatTextView listDestAddressText, @NonNull AppCompatTextView listIndexText,
      @NonNull AppCompatTextView listPassengerPhoneText,
      @NonNull AppCompatTextView listPassengerNameText, @NonNull AppCompatTextView listStatusTxt,
      @NonNull AppCompatTextView noteText, @NonNull AppCompatTextView labelFootStatusText,
      @NonNull AppCompatTextView labelFootValueText, @NonNull View divider0,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
      @NonNull View divider7, @NonNull View divider8, @NonNull View divider9,
      @NonNull View divider10, @NonNull ConstraintLayout bottomLayout,
      @NonNull View footDivider0, @NonNull View footDivider1, @NonNull ViewPager2 pager,
      @NonNull View footDivider7, @NonNull View footDivider8, @NonNull View footDivider9,
      @NonNull View footDivider10, @NonNull ErrorPopup errorPopup) {
    // Plain assignments with no checks, so the non-null guarantee rests entirely on bind having
    // tested each value first.
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.shareIcon = shareIcon;
    this.editIcon = editIcon;
    this.deleteIcon = deleteIcon;
    this.closeIcon = closeIcon;
    this.infoIcon = infoIcon;
    this.helpIcon = helpIcon;
    this.menuIcon = menuIcon;
    this.arrowIcon = arrowIcon;
    this.contentLayout = contentLayout;
    this.tabs = tabs;
    this.headerText = headerText;
    this.labelText0 = labelText0;
    this.labelText1 = labelText1;
    this.listStartAddressText = listStartAddressText;
    this.listDestAddressText = listDestAddressText;
    this.listIndexText = listIndexText;
    this.listPassengerPhoneText = listPassengerPhoneText;
    this.listPassengerNameText = listPassengerNameText;
    this.listStatusTxt = listStatusTxt;
    this.noteText = noteText;
    this.labelFootStatusText = labelFootStatusText;
    this.labelFootValueText = labelFootValueText;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.divider10 = divider10;
    this.bottomLayout = bottomLayout;
    this.footDivider0 = footDivider0;
    this.footDivider1 = footDivider1;
    this.pager = pager;
    this.footDivider7 = footDivider7;
    this.footDivider8 = footDivider8;
    this.footDivider9 = footDivider9;
    this.footDivider10 = footDivider10;
    this.errorPopup = errorPopup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView that bind received, after its cast.
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given, so parent only supplies layout parameters
    // for the root. Attaching is left to the step below.
    View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then fails here with
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind receives the freshly inflated root, so inflate fails the same way bind does when the
    // layout lacks a required child.
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the exception below.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call straight to the error
    // code. id is updated before every lookup, so it names the one that failed.
    missingId: {
      id = ViewIds.backIcon;
      // findChildViewById is generic, so assigning to a typed local inserts a cast. A view of
      // another type under an id throws ClassCastException instead of the missing-view error. Each
      // call starts its own search at rootView.
      AppCompatImageView backIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.shareIcon;
      AppCompatImageView shareIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = ViewIds.editIcon;
      AppCompatImageView editIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = ViewIds.deleteIcon;
      AppCompatImageView deleteIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ViewIds.closeIcon;
      AppCompatImageView closeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.infoIcon;
      AppCompatImageView infoIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = ViewIds.helpIcon;
      AppCompatImageView helpIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = ViewIds.menuIcon;
      AppCompatImageView menuIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.arrowIcon;
      AppCompatImageView arrowIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // Lookups after the icons continue in field order. A layout lacking both contentLayout and
      // tabs reports only contentLayout, since the search stops at the first gap.
      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.tabs;
      TabLayout tabs = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = ViewIds.headerText;
      AppCompatTextView headerText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.labelText0;
      AppCompatTextView labelText0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelText0 == null) {
        break missingId;
      }

      id = ViewIds.labelText1;
      AppCompatTextView labelText1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = ViewIds.listStartAddressText;
      AppCompatTextView listStartAddressText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listStartAddressText == null) {
        break missingId;
      }

      id = ViewIds.listDestAddressText;
      AppCompatTextView listDestAddressText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listDestAddressText == null) {
        break missingId;
      }

      id = ViewIds.listIndexText;
      AppCompatTextView listIndexText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listIndexText == null) {
        break missingId;
      }

      id = ViewIds.listPassengerPhoneText;
      AppCompatTextView listPassengerPhoneText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listPassengerPhoneText == null) {
        break missingId;
      }

      id = ViewIds.listPassengerNameText;
      AppCompatTextView listPassengerNameText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listPassengerNameText == null) {
        break missingId;
      }

      id = ViewIds.listStatusTxt;
      AppCompatTextView listStatusTxt = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listStatusTxt == null) {
        break missingId;
      }

      id = ViewIds.noteText;
      AppCompatTextView noteText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.labelFootStatusText;
      AppCompatTextView labelFootStatusText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelFootStatusText == null) {
        break missingId;
      }

      id = ViewIds.labelFootValueText;
      AppCompatTextView labelFootValueText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelFootValueText == null) {
        break missingId;
      }

      // If divider5 alone is missing, every earlier child up to divider4 is found, id becomes
      // ViewIds.divider5, the null check breaks out, and divider6 onward are never searched.
      id = ViewIds.divider0;
      View divider0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = ViewIds.divider1;
      View divider1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.divider2;
      View divider2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.divider3;
      View divider3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.divider4;
      View divider4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = ViewIds.divider5;
      View divider5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = ViewIds.divider6;
      View divider6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = ViewIds.divider7;
      View divider7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = ViewIds.divider8;
      View divider8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = ViewIds.divider9;
      View divider9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      // divider10 ends the eleven-divider run. ViewIds.divider10 and ViewIds.divider1 are separate
      // ids, so both must exist in the layout.
      id = ViewIds.divider10;
      View divider10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.footDivider0;
      View footDivider0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footDivider0 == null) {
        break missingId;
      }

      id = ViewIds.footDivider1;
      View footDivider1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footDivider1 == null) {
        break missingId;
      }

      id = ViewIds.pager;
      ViewPager2 pager = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ViewIds.footDivider7;
      View footDivider7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footDivider7 == null) {
        break missingId;
      }

      id = ViewIds.footDivider8;
      View footDivider8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footDivider8 == null) {
        break missingId;
      }

      id = ViewIds.footDivider9;
      View footDivider9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footDivider9 == null) {
        break missingId;
      }

      id = ViewIds.footDivider10;
      View footDivider10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footDivider10 == null) {
        break missingId;
      }

      // If errorPopup alone is missing, the other 42 lookups all run before the exception is
      // thrown.
      id = ViewIds.errorPopup;
      ErrorPopup errorPopup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorPopup == null) {
        break missingId;
      }

      // Reached only when all 43 lookups succeed. The cast to NestedScrollView throws
      // ClassCastException for any other root type, and only after every child has been found.
      return new MainScreenBinding((NestedScrollView) rootView, backIcon, shareIcon, editIcon,
          deleteIcon, closeIcon, infoIcon, helpIcon, menuIcon, arrowIcon, contentLayout, tabs,
          headerText, labelText0, labelText1, listStartAddressText, listDestAddressText,
          listIndexText, listPassengerPhoneText, listPassengerNameText, listStatusTxt, noteText,
          labelFootStatusText, labelFootValueText, divider0, divider1, divider2, divider3,
          divider4, divider5, divider6, divider7, divider8, divider9, divider10, bottomLayout,
          footDivider0, footDivider1, pager, footDivider7, footDivider8, footDivider9,
          footDivider10, errorPopup);
    }
    // getResourceName gives the package:type/entry form of the failing id. If id is not a known
    // resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so after that view is added, binding
    // again may report the next one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
