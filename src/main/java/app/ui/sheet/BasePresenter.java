package app.ui.sheet;

/**
 * Base of every presenter: holds the attached view and the lifecycle hooks subclasses override.
 * Written in Java so that callers reach the view both as a property and through its getter.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
        onAttach();
    }

    public void attach(V view) {
        attachView(view);
    }

    /**
     * Called by a screen once it is ready for the presenter to act, after the view is attached.
     */
    public void attach() {
    }

    /**
     * Runs every detach hook, then drops the view, so no result reaches a screen that is gone.
     */
    public void detachView() {
        onDetach();
        onDetachEvents();
        onDestroy();
        view = null;
    }

    public void detach() {
        detachView();
    }

    public V getView() {
        return view;
    }

    public V view() {
        return view;
    }

    public V attachedView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public boolean isAttached() {
        return view != null;
    }

    public void checkViewAttached() {
        if (view == null) throw new IllegalStateException("The view is not attached to " + getClass().getSimpleName());
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onDetachEvents() {
    }

    public void onDestroy() {
    }

    public void onCleared() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Hooks called before a new request, for presenters that hold pending work of their own;
     * the base holds none.
     */
    public void cancelPending() {
    }

    public void reset() {
        cancelPending();
    }

    public void resetState() {
        cancelPending();
    }

    public void clearDisposables() {
        cancelPending();
    }

    public void clearSubscriptions() {
        cancelPending();
    }

    public void cancelRequests() {
        cancelPending();
    }
}
