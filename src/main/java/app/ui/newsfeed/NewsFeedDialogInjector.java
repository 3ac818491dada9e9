package app.ui.newsfeed;

import app.booking2.DataManager;
import app.newsfeed.NewsFeedDialog;

public final class NewsFeedDialogInjector {
    public static void injectDataManager(NewsFeedDialog instance, DataManager dataManager) {
        // Writes the field directly, so the dialog's dataManager field must stay non-private.
        instance.dataManager = dataManager;
    }
}
