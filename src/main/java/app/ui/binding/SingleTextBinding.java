/*
 * Wraps a layout consisting of a single AppCompatTextView, which serves as both root and textView.
 * inflate creates it from DrawableIds.t0, and bind casts it without any child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.res.DrawableIds;

public final class SingleTextBinding implements ViewBinding {

    private final androidx.appcompat.widget.AppCompatTextView rootView;

    public final androidx.appcompat.widget.AppCompatTextView textView;

    private SingleTextBinding(androidx.appcompat.widget.AppCompatTextView rootView, androidx.appcompat.widget.AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    public static SingleTextBinding bind(View view) {
        // The only validation is this null check; a root of another type throws ClassCastException
        // at the cast.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        androidx.appcompat.widget.AppCompatTextView textView = (androidx.appcompat.widget.AppCompatTextView) view;
        return new SingleTextBinding(textView, textView);
    }

    public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only provides layout params; addView runs only
        // when attachToParent is true.
        View view = inflater.inflate(DrawableIds.t0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public androidx.appcompat.widget.AppCompatTextView getRoot() {
        return rootView;
    }
}
