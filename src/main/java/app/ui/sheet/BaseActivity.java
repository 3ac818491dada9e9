package app.ui.sheet;

import app.di.Injector;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import analytics.EventsKtKt;

/**
 * Base of every activity: shows fragments in its container, reports its screen name to analytics
 * and registers subclasses that have {@link Subscribe} methods on the default EventBus. Written in
 * Java so that callers reach its members both as properties and through their getters.
 */
public abstract class BaseActivity extends AppCompatActivity implements FragmentHost {

    /**
     * The name the screen reports to analytics. Subclasses override one of these four forms.
     */
    public String getScreenName() { return getActivityScreenName(); }

    public String getActivityScreenName() { return getAnalyticsScreenName(); }

    public String getAnalyticsScreenName() { return getTitleText(); }

    public String getTitleText() { return null; }

    /**
     * Called by subclasses right after onCreate, before their content view is set. The base window
     * needs no set-up of its own.
     */
    protected void setupWindow() { }

    protected void setUpWindow() { setupWindow(); }

    protected void setupActivity() { setupWindow(); }

    protected void setupBaseViews() { setupWindow(); }

    protected void initBaseActivity() { setupWindow(); }

    protected void beforeContentView() { setupWindow(); }

    public boolean isActivityResumed() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void addFragment(Fragment fragment, String tag, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        publishScreenView(getScreenName());
    }

    /**
     * A screen reports its name each time it comes to the front; an empty name reports nothing.
     */
    static void publishScreenView(String name) {
        if (name != null && !name.isEmpty()) analytics.EventBus.INSTANCE.publish(EventsKtKt.screenView(name));
    }

    /**
     * Registers from the first start, once the subclass has finished onCreate, until destroy, so
     * events posted while another screen is on top still arrive.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus refuses to register a class that has no {@link Subscribe} method.
     */
    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    // The activities call their injector under these names; each is the same one.
    public Injector appComponent() { return new Injector(this); }

    public Injector getAppComponent() { return appComponent(); }

    public Injector activityComponent() { return appComponent(); }
}
