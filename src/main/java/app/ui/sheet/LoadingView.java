package app.ui.sheet;

import dk.dorvevo.app.ui.common.ProgressBarImpl;

/**
 * A screen that can show a request in progress. Every member has a default, as hosts such as
 * ActionBottomSheet implement only the ones they need.
 */
public interface LoadingView {

    default void showLoading() {
        ProgressBarImpl progressBar = getProgressBar();
        if (progressBar != null) progressBar.showLoading();
    }

    default void hideLoading() {
        ProgressBarImpl progressBar = getProgressBar();
        if (progressBar != null) progressBar.hideLoading();
    }

    default void onLoadingFailed() {
        hideLoading();
    }

    default ProgressBarImpl getProgressBar() {
        return null;
    }
}
