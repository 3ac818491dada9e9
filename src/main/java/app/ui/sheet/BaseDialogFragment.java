package app.ui.sheet;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the bottom dialogs; each reports its screen name to analytics. Written in Java so that
 * callers reach its members both as properties and through their getters.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * The name the dialog reports to analytics. Subclasses override one of these four forms.
     */
    public String getScreenName() { return screenName(); }

    public String screenName() { return getAnalyticsScreenName(); }

    public String getAnalyticsScreenName() { return getTitle(); }

    public String getTitle() { return null; }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.publishScreenView(getScreenName());
    }
}
