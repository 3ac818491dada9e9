/*
 * Wraps a suggestion item whose whole layout is a single TextView; instances are created only
 * through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.R;

/** Binding for one suggestion chip: a single text. */
public final class SuggestionItemBinding implements ViewBinding {

    private final TextView rootView;

    public final TextView suggestionText;

    private SuggestionItemBinding(TextView rootView) {
        this.rootView = rootView;
        // The root and suggestionText are the same TextView, so a change to one shows in what
        // getRoot returns.
        this.suggestionText = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static SuggestionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.suggestion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // No id lookup happens here. The cast throws ClassCastException if the layout root is not
        // a TextView.
        return new SuggestionItemBinding((TextView) root);
    }
}
