/*
 * Wraps the view tree of the layout DrawableIds.details_panel in a holder with thirteen typed
 * child references. inflate creates the tree and passes it to bind. bind resolves thirteen
 * children by ID and turns the header child into a nested ImageBinding2 rather than storing the
 * raw view. It then calls the private constructor. Because bind throws on the first missing child,
 * a returned DetailsPanelBinding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class DetailsPanelBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot exposes it.
     */
    private final ConstraintLayout root;

    /**
     * A nested binding built on the header child, not a view, so its own fields reach the views
     * inside that child.
     */
    public final ImageBinding2 header;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final TextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    /**
     * The three divider fields are typed as plain View, so bind casts none of them and accepts a
     * view of any class carrying these IDs.
     */
    public final View divider;
    public final View dividerTop;
    public final View dividerBottom;

    /**
     * Private, so bind is the only place that creates instances and all fields come from one
     * lookup pass over the same root.
     */
    private DetailsPanelBinding(
        final ConstraintLayout root,
        final ImageBinding2 header,
        final LinearLayout leftPanel,
        final LinearLayout rightPanel,
        final TextView titleText,
        final AppCompatTextView subtitleText,
        final AppCompatTextView valueText,
        final TextView firstLabel,
        final TextView secondLabel,
        final TextView thirdLabel,
        final TextView fourthLabel,
        final View divider,
        final View dividerTop,
        final View dividerBottom
    ) {
        this.root = root;
        this.header = header;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.divider = divider;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Each step finds a child below rootView by ID, throws a NullPointerException naming the
     * resource if it is absent, then casts the child. The one view variable is reused from step to
     * step. For example, a layout missing only fourth_label passes nine lookups, fails on the
     * tenth, and discards the nine results. A wrong view class throws ClassCastException at its
     * cast.
     */
    public static DetailsPanelBinding bind(final View rootView) {
        View view = ViewBindings.findChildViewById(rootView, ViewIds.header);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.header))
            );
        }
        // Any exception from ImageBinding2.bind propagates out of this call before the remaining
        // twelve children are searched.
        final ImageBinding2 header = ImageBinding2.bind(view);
        view = ViewBindings.findChildViewById(rootView, ViewIds.left_panel);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.left_panel))
            );
        }
        final LinearLayout leftPanel = (LinearLayout) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.right_panel);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.right_panel))
            );
        }
        final LinearLayout rightPanel = (LinearLayout) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.details_title);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.details_title))
            );
        }
        final TextView titleText = (TextView) view;
        // subtitleText is resolved by the main_text ID. ButtonImageBinding2 uses the same ID for
        // messageText, so changing that constant affects both bindings.
        view = ViewBindings.findChildViewById(rootView, ViewIds.main_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.main_text))
            );
        }
        final AppCompatTextView subtitleText = (AppCompatTextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.value_text);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.value_text))
            );
        }
        final AppCompatTextView valueText = (AppCompatTextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.first_label);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.first_label))
            );
        }
        final TextView firstLabel = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.second_label);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.second_label))
            );
        }
        final TextView secondLabel = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.third_label);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.third_label))
            );
        }
        final TextView thirdLabel = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.fourth_label);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.fourth_label))
            );
        }
        final TextView fourthLabel = (TextView) view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.details_divider);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.details_divider))
            );
        }
        final View divider = view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.details_divider_top);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.details_divider_top))
            );
        }
        final View dividerTop = view;
        view = ViewBindings.findChildViewById(rootView, ViewIds.details_divider_bottom);
        if (view == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.details_divider_bottom))
            );
        }
        final View dividerBottom = view;
        // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
        // therefore throws ClassCastException only when every child was found.
        return new DetailsPanelBinding(
            (ConstraintLayout) rootView,
            header,
            leftPanel,
            rightPanel,
            titleText,
            subtitleText,
            valueText,
            firstLabel,
            secondLabel,
            thirdLabel,
            fourthLabel,
            divider,
            dividerTop,
            dividerBottom
        );
    }

    public static DetailsPanelBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Inflating against root with attach set to false gives the new tree layout params from
        // the parent. addView attaches it afterward only when asked, and a null root with
        // attachToRoot true throws there.
        View view = inflater.inflate(DrawableIds.details_panel, root, false);
        if (attachToRoot) root.addView(view);
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
