package app.ui.sheet;

import app.di.Injector;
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

    // The screens call their injector under these names; each is the same one.
    public Injector component() { return new Injector(requireActivity()); }

    public Injector getComponent() { return component(); }

    public Injector appComponent() { return component(); }

    public Injector getAppComponent() { return component(); }

    public Injector getActivityComponent() { return component(); }

    public Injector getFragmentComponent() { return component(); }

    public Injector fragmentComponent() { return component(); }

    public Injector injector() { return component(); }
}
