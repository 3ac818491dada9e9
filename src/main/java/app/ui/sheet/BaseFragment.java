package app.ui.sheet;

import app.di.Injector;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dk.dorvevo.app.ui.common.ProgressBarImpl;

/**
 * Base of every screen fragment. It reports its screen name to analytics, shows fragments and
 * progress through its host, the sheet or activity it sits in, and closes itself in that host.
 * Written in Java so that callers reach its members both as properties and through their getters.
 */
public abstract class BaseFragment extends Fragment implements FragmentHost {

    /**
     * The name the screen reports to analytics. Subclasses override one of these two forms.
     */
    public String getScreenName() { return screenName(); }

    public String screenName() { return null; }

    @Override
    public void onResume() {
        super.onResume();
        onVisibilityChanged(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    /** Called when the screen is shown or hidden; a shown screen reports its name to analytics. */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) BaseActivity.publishScreenView(getScreenName());
    }

    /** Back pressed while this screen is shown; a screen that takes it over overrides this. */
    public void onBackPressed(boolean fromKey) {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /** Set when this screen started the business account screen. */
    public boolean businessActivityStarted;

    public FragmentActivity getTakeActivity() { return requireActivity(); }

    public Context safeContext() { return requireContext(); }

    public Context currentContext() { return requireContext(); }

    public Context hostContext() { return requireContext(); }

    public Context getPreferences() { return requireContext(); }

    /**
     * The parent sheet when there is one, else the activity; null once detached.
     */
    private FragmentHost host() {
        if (getParentFragment() instanceof FragmentHost) return (FragmentHost) getParentFragment();
        return getActivity() instanceof FragmentHost ? (FragmentHost) getActivity() : null;
    }

    @Override
    public void addFragment(Fragment fragment, String tag, int containerId, boolean addToBackStack) {
        FragmentHost host = host();
        if (host != null) host.addFragment(fragment, tag, containerId, addToBackStack);
    }

    @Override
    public ProgressBarImpl getProgressBar() {
        FragmentHost host = host();
        return host != null ? host.getProgressBar() : null;
    }

    public void showProgress() { showLoading(); }

    public void showProgress(boolean show) {
        if (show) showLoading(); else hideLoading();
    }

    public void setLoading() { showLoading(); }

    public void showError() { onLoadingFailed(); }

    /**
     * In a sheet, the sheet pops this screen or closes. In an activity, force or the last screen
     * finishes the activity; otherwise the top screen is popped.
     */
    public void closeOrPop(boolean force) {
        if (getParentFragment() instanceof DismissibleSheet) {
            ((DismissibleSheet) getParentFragment()).closeOrPop(force);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager manager = activity.getSupportFragmentManager();
        if (!force && manager.getBackStackEntryCount() > 1) manager.popBackStack(); else activity.finish();
    }

    public void closeScreen() { closeOrPop(false); }

    public void closeScreen(boolean force) { closeOrPop(force); }

    public void closeFragment() { closeOrPop(false); }

    public void closeFragment(boolean force) { closeOrPop(force); }

    public void navigateBack() { closeOrPop(false); }

    public void popBack() { closeOrPop(false); }

    public void finishScreen() { closeOrPop(false); }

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
