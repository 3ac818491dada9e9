/*
 * Holds typed references to the views of the details layout, so callers reach them without
 * repeated lookups. inflate() builds the view tree from DrawableIds.details, may attach it to a
 * parent, and passes the root to bind(). bind() finds each required child by ID in a fixed order
 * and stops at the first one missing, throwing a NullPointerException that names that resource.
 * Only when every lookup and cast succeeds does it call the private constructor, which copies each
 * view into a final field. getRoot() then returns the root given to bind().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.MapView;

import app.res.DrawableIds;
import app.res.ViewIds;
import dk.dorvevo.app.ui.custom.ErrorPopup;
import dk.dorvevo.app.ui.custom.VectorRatingBar;
import androidx.viewbinding.ViewBinding;

/**
 * Immutable once built: every field is final and assigned once by the private constructor, and
 * inflate() and bind() are the only ways to get an instance. Implementing ViewBinding makes
 * getRoot() the entry point generic code uses to reach the layout. Here getRoot() declares
 * NestedScrollView instead of View, a covariant return, so callers holding this concrete type get
 * the narrower class without a cast.
 */
public final class DetailsBinding implements ViewBinding {
    /**
     * ConstraintLayout Barrier found under ViewIds.barrier, the first lookup in bind(). Because it
     * is checked first, a layout that lacks it fails on this ID even when other views are missing
     * too, and the exception text names the barrier resource.
     */
    public final Barrier barrier;
    /**
     * The four Buttons are looked up right after the barrier, from ViewIds.button1 to
     * ViewIds.button4 in that order. Each result is cast to Button, so a view with the right ID
     * but an unrelated class makes bind() throw ClassCastException instead of the missing-view
     * NullPointerException.
     */
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final CardView cardView;
    /**
     * Ten ConstraintLayout Group helpers, ViewIds.sectionGroup1 through ViewIds.sectionGroup10,
     * looked up one after another after the card. A Group is itself a View in the hierarchy, so
     * findChildViewById returns it like any other child. bind() only stores these references and
     * changes no visibility on them or on the views they reference.
     */
    public final Group sectionGroup1;
    public final Group sectionGroup2;
    public final Group sectionGroup3;
    public final Group sectionGroup4;
    public final Group sectionGroup5;
    public final Group sectionGroup6;
    public final Group sectionGroup7;
    public final Group sectionGroup8;
    public final Group sectionGroup9;
    public final Group sectionGroup10;
    /**
     * ImageView found under ViewIds.photoImage, the first of five image lookups. bind() loads and
     * sets no drawable on any of the image fields; it only checks that the views exist and have
     * the expected class.
     */
    public final ImageView photoImage;
    /**
     * Typed as AppCompatImageView, while iconImage2 and iconImage3 are plain ImageView. Callers
     * can rely on the AppCompat class only for iconImage1 and iconImage4, because those are the
     * only two image lookups cast to it.
     */
    public final AppCompatImageView iconImage1;
    public final ImageView iconImage2;
    public final ImageView iconImage3;
    public final AppCompatImageView iconImage4;
    /**
     * Two LinearLayouts found under ViewIds.contentLayout1 and ViewIds.contentLayout2. They are
     * held only as containers: bind() adds no children to them and reads nothing from them.
     */
    public final LinearLayout contentLayout1;
    public final LinearLayout contentLayout2;
    /**
     * ConstraintLayout found under ViewIds.contentConstraintLayout. findChildViewById searches
     * below the root, not the root itself, and the root is cast to NestedScrollView, so this view
     * is always a descendant, never the root of the tree.
     */
    public final ConstraintLayout contentConstraintLayout;
    /**
     * MapView found under ViewIds.mapView. bind() calls no method on it. Any setup such as
     * creating, resuming or destroying the map is left to the code that holds this binding; the
     * reference is only stored.
     */
    public final MapView mapView;
    /**
     * Not found by ID lookup: bind() passes the root view here as well as to rootScrollView, so
     * this field and the value returned by getRoot() are the same object.
     */
    public final NestedScrollView scrollView;
    /**
     * ErrorPopup found under ViewIds.errorPopup. Its lookup runs only after rootView has been cast
     * to NestedScrollView, so a root of the wrong class throws ClassCastException before this ID
     * is ever checked.
     */
    public final ErrorPopup errorPopup;
    /**
     * Two VectorRatingBar views, ViewIds.ratingBar1 and ViewIds.ratingBar2, looked up directly
     * after the error popup. Both must be present and of that class for bind() to go on.
     */
    public final VectorRatingBar ratingBar1;
    public final VectorRatingBar ratingBar2;
    /**
     * First of the plain TextView fields. From titleText through totalText each lookup is cast
     * only to TextView, so any subclass, AppCompatTextView included, is accepted under these IDs.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView distanceText;
    /**
     * Filled from ViewIds.mainLabel, not from an ID named after this field. ItemBinding uses the
     * same constant for its titleLabel, so changing ViewIds.mainLabel affects both bindings.
     * Unlike the neighbouring fields, this lookup is cast to AppCompatTextView, so a plain
     * TextView under that ID fails the cast.
     */
    public final AppCompatTextView ratingLabel;
    public final TextView nameText;
    public final TextView addressText;
    public final TextView phoneText;
    public final TextView emailText;
    public final TextView noteText;
    public final TextView statusText;
    public final TextView infoText;
    public final TextView feeText;
    public final TextView totalText;
    /**
     * Filled from ViewIds.detailLabel. The same constant backs ItemBinding.subtitleLabel and
     * ListBinding.emptyLabel, so a change to it affects all three bindings. Like ratingLabel, this
     * view must be an AppCompatTextView.
     */
    public final AppCompatTextView amountLabel;
    /**
     * extraText1 to extraText7 are plain TextViews looked up in numeric order. extraLabel sits
     * between extraText7 and extraText8, both in the field list and in the lookup sequence, so a
     * missing extraLabel is reported before extraText8 or extraText9 are checked.
     */
    public final TextView extraText1;
    public final TextView extraText2;
    public final TextView extraText3;
    public final TextView extraText4;
    public final TextView extraText5;
    public final TextView extraText6;
    public final TextView extraText7;
    /**
     * AppCompatTextView found under ViewIds.extraLabel. It is the third and last text field that
     * requires the AppCompat class instead of any TextView.
     */
    public final AppCompatTextView extraLabel;
    public final TextView extraText8;
    public final TextView extraText9;
    /**
     * Fifteen separators typed as plain View, so their lookups need no cast and accept any view
     * class; only presence is checked. They are the last IDs in bind(), so a missing separator is
     * reported only when every other view was found.
     */
    public final View separator1;
    public final View separator2;
    public final View separator3;
    public final View separator4;
    /**
     * Receives the view found under ViewIds.separator5. In bind() and in the constructor this
     * value travels under the name separator22; every other separator keeps a matching name all
     * the way through.
     */
    public final View separator5;
    public final View separator6;
    public final View separator7;
    public final View separator8;
    public final View separator9;
    public final View separator10;
    public final View separator11;
    public final View separator12;
    public final View separator13;
    public final View separator14;
    public final View separator15;
    /**
     * Private root, exposed only through getRoot(). It is the view passed to bind(), cast to
     * NestedScrollView.
     */
    private final NestedScrollView rootScrollView;

    /**
     * Private, so instances come only from bind() after every lookup has succeeded. It stores its
     * arguments without checks. The parameter order must match the argument list in bind()
     * exactly: many neighbouring parameters share a type, so swapping two TextViews, for example
     * priceText and dateText, would still compile and would bind each field to the other view.
     */
    private DetailsBinding(NestedScrollView scrollView, Barrier barrier, Button button1, Button button2, Button button3, Button button4, CardView cardView, Group sectionGroup1, Group sectionGroup2, Group sectionGroup3, Group sectionGroup4, Group sectionGroup5, Group sectionGroup6, Group sectionGroup7, Group sectionGroup8, Group sectionGroup9, Group sectionGroup10, ImageView photoImage, AppCompatImageView iconImage1, ImageView iconImage2, ImageView iconImage3, AppCompatImageView iconImage4, LinearLayout contentLayout1, LinearLayout contentLayout2, ConstraintLayout contentConstraintLayout, MapView mapView, NestedScrollView scrollView2, ErrorPopup errorPopup, VectorRatingBar ratingBar1, VectorRatingBar ratingBar2, TextView titleText, TextView subtitleText, TextView priceText, TextView dateText, TextView timeText, TextView distanceText, AppCompatTextView ratingLabel, TextView nameText, TextView addressText, TextView phoneText, TextView emailText, TextView noteText, TextView statusText, TextView infoText, TextView feeText, TextView totalText, AppCompatTextView amountLabel, TextView extraText1, TextView extraText2, TextView extraText3, TextView extraText4, TextView extraText5, TextView extraText6, TextView extraText7, AppCompatTextView extraLabel, TextView extraText8, TextView extraText9, View separator1, View separator2, View separator3, View separator4, View separator22, View separator6, View separator7, View separator8, View separator9, View separator10, View separator11, View separator12, View separator13, View separator14, View separator15) {
        // These assignments are independent of one another, so their order has no runtime effect.
        // What matters is that each field receives the parameter in the matching position of the
        // call in bind().
        this.rootScrollView = scrollView;
        this.barrier = barrier;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.cardView = cardView;
        this.sectionGroup1 = sectionGroup1;
        this.sectionGroup2 = sectionGroup2;
        this.sectionGroup3 = sectionGroup3;
        this.sectionGroup4 = sectionGroup4;
        this.sectionGroup5 = sectionGroup5;
        this.sectionGroup6 = sectionGroup6;
        this.sectionGroup7 = sectionGroup7;
        this.sectionGroup8 = sectionGroup8;
        this.sectionGroup9 = sectionGroup9;
        this.sectionGroup10 = sectionGroup10;
        this.photoImage = photoImage;
        this.iconImage1 = iconImage1;
        this.iconImage2 = iconImage2;
        this.iconImage3 = iconImage3;
        this.iconImage4 = iconImage4;
        this.contentLayout1 = contentLayout1;
        this.contentLayout2 = contentLayout2;
        this.contentConstraintLayout = contentConstraintLayout;
        this.mapView = mapView;
        this.scrollView = scrollView2;
        this.errorPopup = errorPopup;
        this.ratingBar1 = ratingBar1;
        this.ratingBar2 = ratingBar2;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.distanceText = distanceText;
        this.ratingLabel = ratingLabel;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.noteText = noteText;
        this.statusText = statusText;
        this.infoText = infoText;
        this.feeText = feeText;
        this.totalText = totalText;
        this.amountLabel = amountLabel;
        this.extraText1 = extraText1;
        this.extraText2 = extraText2;
        this.extraText3 = extraText3;
        this.extraText4 = extraText4;
        this.extraText5 = extraText5;
        this.extraText6 = extraText6;
        this.extraText7 = extraText7;
        this.extraLabel = extraLabel;
        this.extraText8 = extraText8;
        this.extraText9 = extraText9;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.separator4 = separator4;
        this.separator5 = separator22;
        this.separator6 = separator6;
        this.separator7 = separator7;
        this.separator8 = separator8;
        this.separator9 = separator9;
        this.separator10 = separator10;
        this.separator11 = separator11;
        this.separator12 = separator12;
        this.separator13 = separator13;
        this.separator14 = separator14;
        this.separator15 = separator15;
    }

    /**
     * Creates the details view tree and binds it in one call. root may be null only when
     * attachToRoot is false; with attachToRoot true and a null root, root.addView throws
     * NullPointerException after the layout has already been inflated.
     */
    public static DetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflating with attachToRoot false lets a non-null root supply LayoutParams without
        // adding the view. LayoutInflater then returns the inflated view itself and not the
        // parent, which bind() needs because it casts the view it receives to NestedScrollView.
        View rootView = inflater.inflate(DrawableIds.details, root, false);
        // Attachment happens before bind(), so if bind() throws for a missing view, the inflated
        // tree stays added to root.
        if (attachToRoot) {
            root.addView(rootView);
        }
        // All ID lookups happen in bind(); inflate() adds nothing beyond creating the view and
        // optionally attaching it.
        return bind(rootView);
    }

    /**
     * Works on any view that is already inflated, as long as the view itself is a NestedScrollView
     * and its descendants hold every listed ID with the expected class. Each lookup is nested
     * inside the previous one's null check, so the first missing ID ends the search. Success is
     * reached only in the innermost block, after all 71 child lookups and the root cast.
     */
    public static DetailsBinding bind(View rootView) {
        // id is reassigned before each lookup and never after a failure. When control falls out of
        // the nesting, id still holds the ID that was not found, and the error message at the end
        // reports it. Example: if ViewIds.button2 is missing, id equals ViewIds.button2 when that
        // check fails, and the exception names that resource.
        int id = ViewIds.barrier;
        // findChildViewById searches the descendants of rootView, not rootView itself, and returns
        // null when nothing matches. The cast runs before the null check; casting null is legal in
        // Java, so a missing view reaches the null check instead of failing here.
        Barrier barrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        // None of these ifs has an else branch. A null result skips all deeper lookups and falls
        // through to the code after the outermost if, where the exception is built.
        if (barrier != null) {
            id = ViewIds.button1;
            Button button1 = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (button1 != null) {
                id = ViewIds.button2;
                Button button2 = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (button2 != null) {
                    id = ViewIds.button3;
                    Button button3 = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (button3 != null) {
                        id = ViewIds.button4;
                        Button button4 = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (button4 != null) {
                            id = ViewIds.cardView;
                            CardView cardView2 = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (cardView2 != null) {
                                id = ViewIds.sectionGroup1;
                                // The ten Group lookups form ten consecutive nesting levels. If,
                                // say, sectionGroup3 and sectionGroup7 are both absent, only
                                // sectionGroup3 is reported, because the search stops at the first
                                // failure and never reaches the seventh group.
                                Group sectionGroup1 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (sectionGroup1 != null) {
                                    id = ViewIds.sectionGroup2;
                                    Group sectionGroup2 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (sectionGroup2 != null) {
                                        id = ViewIds.sectionGroup3;
                                        Group sectionGroup3 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (sectionGroup3 != null) {
                                            id = ViewIds.sectionGroup4;
                                            Group sectionGroup4 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (sectionGroup4 != null) {
                                                id = ViewIds.sectionGroup5;
                                                Group sectionGroup5 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (sectionGroup5 != null) {
                                                    id = ViewIds.sectionGroup6;
                                                    Group sectionGroup6 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                    if (sectionGroup6 != null) {
                                                        id = ViewIds.sectionGroup7;
                                                        Group sectionGroup7 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                        if (sectionGroup7 != null) {
                                                            id = ViewIds.sectionGroup8;
                                                            Group sectionGroup8 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                            if (sectionGroup8 != null) {
                                                                id = ViewIds.sectionGroup9;
                                                                Group sectionGroup9 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                if (sectionGroup9 != null) {
                                                                    id = ViewIds.sectionGroup10;
                                                                    Group sectionGroup10 = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                    if (sectionGroup10 != null) {
                                                                        id = ViewIds.photoImage;
                                                                        ImageView photoImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                        if (photoImage != null) {
                                                                            id = ViewIds.iconImage1;
                                                                            // The returned View is cast to AppCompatImageView. A
                                                                            // view under this ID that is only a plain ImageView
                                                                            // raises ClassCastException here, not the
                                                                            // missing-view exception, and the same holds for
                                                                            // iconImage4.
                                                                            AppCompatImageView iconImage1 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                            if (iconImage1 != null) {
                                                                                id = ViewIds.iconImage2;
                                                                                ImageView iconImage2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                if (iconImage2 != null) {
                                                                                    id = ViewIds.iconImage3;
                                                                                    ImageView iconImage3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                    if (iconImage3 != null) {
                                                                                        id = ViewIds.iconImage4;
                                                                                        AppCompatImageView iconImage4 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                        if (iconImage4 != null) {
                                                                                            id = ViewIds.contentLayout1;
                                                                                            LinearLayout contentLayout1 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                            if (contentLayout1 != null) {
                                                                                                id = ViewIds.contentLayout2;
                                                                                                LinearLayout contentLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                if (contentLayout2 != null) {
                                                                                                    id = ViewIds.contentConstraintLayout;
                                                                                                    ConstraintLayout contentConstraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (contentConstraintLayout != null) {
                                                                                                        id = ViewIds.mapView;
                                                                                                        // Last lookup before the root cast. Once this check
                                                                                                        // succeeds, the cast below runs without an if of its
                                                                                                        // own, and the remaining lookups continue inside the
                                                                                                        // same nesting.
                                                                                                        MapView mapView = (MapView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (mapView != null) {
                                                                                                            // Unlike every other view, the root is not found by
                                                                                                            // ID: rootView itself is cast. A root of any other
                                                                                                            // class throws ClassCastException here, after all
                                                                                                            // lookups up to mapView have already run. Its place
                                                                                                            // between mapView and errorPopup matches where the
                                                                                                            // second scrollView argument appears in the
                                                                                                            // constructor call.
                                                                                                            NestedScrollView scrollView = (NestedScrollView) rootView;
                                                                                                            id = ViewIds.errorPopup;
                                                                                                            // Cast to ErrorPopup; as with every cast in this
                                                                                                            // method, a view of another class under this ID
                                                                                                            // throws ClassCastException and not the
                                                                                                            // NullPointerException built at the end.
                                                                                                            ErrorPopup errorPopup = (ErrorPopup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (errorPopup != null) {
                                                                                                                id = ViewIds.ratingBar1;
                                                                                                                // The rating bars must both be VectorRatingBar. If
                                                                                                                // ratingBar1 is found but ratingBar2 is absent, id
                                                                                                                // is left at ViewIds.ratingBar2 and the message
                                                                                                                // names that resource.
                                                                                                                VectorRatingBar ratingBar1 = (VectorRatingBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (ratingBar1 != null) {
                                                                                                                    id = ViewIds.ratingBar2;
                                                                                                                    VectorRatingBar ratingBar2 = (VectorRatingBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (ratingBar2 != null) {
                                                                                                                        id = ViewIds.titleText;
                                                                                                                        // From here through totalText each lookup is a plain
                                                                                                                        // TextView cast. On failure id stays at the
                                                                                                                        // TextView's own constant, for example
                                                                                                                        // ViewIds.priceText when priceText is absent.
                                                                                                                        TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (titleText != null) {
                                                                                                                            id = ViewIds.subtitleText;
                                                                                                                            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (subtitleText != null) {
                                                                                                                                id = ViewIds.priceText;
                                                                                                                                TextView priceText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (priceText != null) {
                                                                                                                                    id = ViewIds.dateText;
                                                                                                                                    TextView dateText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (dateText != null) {
                                                                                                                                        id = ViewIds.timeText;
                                                                                                                                        TextView timeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (timeText != null) {
                                                                                                                                            id = ViewIds.distanceText;
                                                                                                                                            TextView distanceText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (distanceText != null) {
                                                                                                                                                id = ViewIds.mainLabel;
                                                                                                                                                // ViewIds.mainLabel is stored in the ratingLabel
                                                                                                                                                // local and then in the ratingLabel field. When it
                                                                                                                                                // is missing, the exception names the mainLabel
                                                                                                                                                // resource, not anything called ratingLabel.
                                                                                                                                                AppCompatTextView ratingLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (ratingLabel != null) {
                                                                                                                                                    id = ViewIds.nameText;
                                                                                                                                                    TextView nameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (nameText != null) {
                                                                                                                                                        id = ViewIds.addressText;
                                                                                                                                                        TextView addressText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (addressText != null) {
                                                                                                                                                            id = ViewIds.phoneText;
                                                                                                                                                            TextView phoneText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (phoneText != null) {
                                                                                                                                                                id = ViewIds.emailText;
                                                                                                                                                                TextView emailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (emailText != null) {
                                                                                                                                                                    id = ViewIds.noteText;
                                                                                                                                                                    TextView noteText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (noteText != null) {
                                                                                                                                                                        id = ViewIds.statusText;
                                                                                                                                                                        TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (statusText != null) {
                                                                                                                                                                            id = ViewIds.infoText;
                                                                                                                                                                            TextView infoText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (infoText != null) {
                                                                                                                                                                                id = ViewIds.feeText;
                                                                                                                                                                                TextView feeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (feeText != null) {
                                                                                                                                                                                    id = ViewIds.totalText;
                                                                                                                                                                                    TextView totalText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (totalText != null) {
                                                                                                                                                                                        id = ViewIds.detailLabel;
                                                                                                                                                                                        // ViewIds.detailLabel fills amountLabel. When this
                                                                                                                                                                                        // view is missing, the message names the detailLabel
                                                                                                                                                                                        // resource, so a search for a resource named after
                                                                                                                                                                                        // amountLabel will not find it.
                                                                                                                                                                                        AppCompatTextView amountLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (amountLabel != null) {
                                                                                                                                                                                            id = ViewIds.extraText1;
                                                                                                                                                                                            TextView extraText1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (extraText1 != null) {
                                                                                                                                                                                                id = ViewIds.extraText2;
                                                                                                                                                                                                TextView extraText2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (extraText2 != null) {
                                                                                                                                                                                                    id = ViewIds.extraText3;
                                                                                                                                                                                                    TextView extraText3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (extraText3 != null) {
                                                                                                                                                                                                        id = ViewIds.extraText4;
                                                                                                                                                                                                        TextView extraText4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (extraText4 != null) {
                                                                                                                                                                                                            id = ViewIds.extraText5;
                                                                                                                                                                                                            TextView extraText5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (extraText5 != null) {
                                                                                                                                                                                                                id = ViewIds.extraText6;
                                                                                                                                                                                                                TextView extraText6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (extraText6 != null) {
                                                                                                                                                                                                                    id = ViewIds.extraText7;
                                                                                                                                                                                                                    TextView extraText7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (extraText7 != null) {
                                                                                                                                                                                                                        id = ViewIds.extraLabel;
                                                                                                                                                                                                                        // The lookup order mirrors the field order, with
                                                                                                                                                                                                                        // extraLabel between extraText7 and extraText8, so
                                                                                                                                                                                                                        // the first missing view reported follows that same
                                                                                                                                                                                                                        // sequence.
                                                                                                                                                                                                                        AppCompatTextView extraLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (extraLabel != null) {
                                                                                                                                                                                                                            id = ViewIds.extraText8;
                                                                                                                                                                                                                            TextView extraText8 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (extraText8 != null) {
                                                                                                                                                                                                                                id = ViewIds.extraText9;
                                                                                                                                                                                                                                TextView extraText9 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (extraText9 != null) {
                                                                                                                                                                                                                                    id = ViewIds.separator1;
                                                                                                                                                                                                                                    // No cast is needed because findChildViewById
                                                                                                                                                                                                                                    // already returns a View; any view class under the
                                                                                                                                                                                                                                    // separator IDs is accepted, and only a null result
                                                                                                                                                                                                                                    // stops the search.
                                                                                                                                                                                                                                    View separator1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (separator1 != null) {
                                                                                                                                                                                                                                        id = ViewIds.separator2;
                                                                                                                                                                                                                                        View separator2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (separator2 != null) {
                                                                                                                                                                                                                                            id = ViewIds.separator3;
                                                                                                                                                                                                                                            View separator3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (separator3 != null) {
                                                                                                                                                                                                                                                id = ViewIds.separator4;
                                                                                                                                                                                                                                                View separator4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (separator4 != null) {
                                                                                                                                                                                                                                                    id = ViewIds.separator5;
                                                                                                                                                                                                                                                    View separator22 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (separator22 != null) {
                                                                                                                                                                                                                                                        id = ViewIds.separator6;
                                                                                                                                                                                                                                                        View separator6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (separator6 != null) {
                                                                                                                                                                                                                                                            id = ViewIds.separator7;
                                                                                                                                                                                                                                                            View separator7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (separator7 != null) {
                                                                                                                                                                                                                                                                id = ViewIds.separator8;
                                                                                                                                                                                                                                                                View separator8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (separator8 != null) {
                                                                                                                                                                                                                                                                    id = ViewIds.separator9;
                                                                                                                                                                                                                                                                    View separator9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (separator9 != null) {
                                                                                                                                                                                                                                                                        id = ViewIds.separator10;
                                                                                                                                                                                                                                                                        View separator10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (separator10 != null) {
                                                                                                                                                                                                                                                                            id = ViewIds.separator11;
                                                                                                                                                                                                                                                                            View separator11 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (separator11 != null) {
                                                                                                                                                                                                                                                                                id = ViewIds.separator12;
                                                                                                                                                                                                                                                                                View separator12 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (separator12 != null) {
                                                                                                                                                                                                                                                                                    id = ViewIds.separator13;
                                                                                                                                                                                                                                                                                    View separator13 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (separator13 != null) {
                                                                                                                                                                                                                                                                                        id = ViewIds.separator14;
                                                                                                                                                                                                                                                                                        View separator14 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (separator14 != null) {
                                                                                                                                                                                                                                                                                            id = ViewIds.separator15;
                                                                                                                                                                                                                                                                                            View separator15 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            // Innermost check: reaching its body means every ID
                                                                                                                                                                                                                                                                                            // was found and every cast succeeded, so the
                                                                                                                                                                                                                                                                                            // constructor never receives a null view argument.
                                                                                                                                                                                                                                                                                            if (separator15 != null) {
                                                                                                                                                                                                                                                                                                // Argument order mirrors the constructor parameter
                                                                                                                                                                                                                                                                                                // list. scrollView is passed twice: first as the
                                                                                                                                                                                                                                                                                                // private root returned by getRoot(), then as the public
                                                                                                                                                                                                                                                                                                // scrollView field. cardView2 fills the cardView
                                                                                                                                                                                                                                                                                                // field.
                                                                                                                                                                                                                                                                                                return new DetailsBinding(scrollView, barrier, button1, button2, button3, button4, cardView2, sectionGroup1, sectionGroup2, sectionGroup3, sectionGroup4, sectionGroup5, sectionGroup6, sectionGroup7, sectionGroup8, sectionGroup9, sectionGroup10, photoImage, iconImage1, iconImage2, iconImage3, iconImage4, contentLayout1, contentLayout2, contentConstraintLayout, mapView, scrollView, errorPopup, ratingBar1, ratingBar2, titleText, subtitleText, priceText, dateText, timeText, distanceText, ratingLabel, nameText, addressText, phoneText, emailText, noteText, statusText, infoText, feeText, totalText, amountLabel, extraText1, extraText2, extraText3, extraText4, extraText5, extraText6, extraText7, extraLabel, extraText8, extraText9, separator1, separator2, separator3, separator4, separator22, separator6, separator7, separator8, separator9, separator10, separator11, separator12, separator13, separator14, separator15);
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with id still holding its constant.
        // getResourceName turns that integer into a readable name of the form package:type/entry.
        // If the ID had no resource behind it, getResourceName would throw
        // Resources.NotFoundException, and that exception would replace the one built below.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a binding with an
        // absent view. A layout that omits any one of these IDs cannot be bound at all.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A binding is built only after child lookups under rootView succeeded and rootView was cast,
     * so this returns the same NestedScrollView those children were found in, and also the object
     * in the public scrollView field.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootScrollView;
    }
}
