/*
 * Gives typed access to the live trip layout, whose only bound view is its FrameLayout root. Both
 * inflate overloads end in bind, which looks up no children and only casts the given view, so a
 * root of any other type fails with a ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

/**
 * Binds the live trip screen: the frame its fragment is shown in.
 */
public final class MonitorTripBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    private MonitorTripBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static MonitorTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonitorTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the layout's root, which bind expects, instead of the
        // parent.
        View view = inflater.inflate(LayoutIds.monitorTrip, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MonitorTripBinding bind(@NonNull View rootView) {
        return new MonitorTripBinding((FrameLayout) rootView);
    }
}
